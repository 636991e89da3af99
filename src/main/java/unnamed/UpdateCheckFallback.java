package unnamed;

import com.cytatro.inews.home.dialog.update.UpdateCheckerModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** The version check's answer when the check fails: no update. */
public final class UpdateCheckFallback implements ObservableOnSubscribe<UpdateCheckerModel> {
    @Override
    public void subscribe(ObservableEmitter<UpdateCheckerModel> emitter) {
        emitter.onNext(new UpdateCheckerModel());
        emitter.onComplete();
    }
}
