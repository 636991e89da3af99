package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** The red packet check's answer when it fails: no dialog. */
public final class RedPacketCheckFallback implements ObservableOnSubscribe<Boolean> {
    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }
}
