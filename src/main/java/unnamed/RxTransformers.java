package unnamed;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class RxTransformers {

    /** Work on the IO scheduler, results on the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Lets the first of a burst of taps through and drops the others for a second. */
    public static <T> ObservableTransformer<T, T> throttleClicks() {
        return upstream -> upstream.throttleFirst(1, TimeUnit.SECONDS);
    }
}
