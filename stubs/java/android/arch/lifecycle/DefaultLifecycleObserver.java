package android.arch.lifecycle;

/**
 * Stand-in for lifecycle common-java8's DefaultLifecycleObserver (served only from Google's
 * repository, not reached here): a FullLifecycleObserver whose callbacks do nothing unless
 * overridden, which the served lifecycle runtime dispatches to.
 */
public interface DefaultLifecycleObserver extends FullLifecycleObserver {
    @Override
    default void onCreate(LifecycleOwner owner) {
    }

    @Override
    default void onStart(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}
