package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Whether the new-user red packet dialog can be left out (true) or must show (false): it shows
 * until the user has seen it, to users who are signed out or new.
 */
public final class RedPacketCheck implements ObservableOnSubscribe<Boolean> {
    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        boolean seen = (boolean) SpHelper.get("key_user_new_user_red_packet", false);
        UserManager user = UserManager.getInstance();
        emitter.onNext(seen || (user.isLoggedIn() && !user.isNewUser()));
        emitter.onComplete();
    }
}
