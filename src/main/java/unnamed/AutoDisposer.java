package unnamed;

import io.reactivex.ObservableTransformer;

/** Ends a stream when the lifecycle it is bound to is destroyed. */
public final class AutoDisposer {

    public static <T> ObservableTransformer<T, T> bind(final PresenterLifecycle lifecycle) {
        return upstream -> upstream.takeUntil(lifecycle.destroyEvent());
    }
}
