package unnamed;

import android.app.Application;

import io.reactivex.plugins.RxJavaPlugins;

public final class EarlyInitializer {

    /** Rx errors that no subscriber can take any more are printed instead of ending the process. */
    public static void init(Application application) {
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }
}
