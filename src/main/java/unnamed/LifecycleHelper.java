/*
 * Adapts an Android LifecycleOwner to PresenterLifecycle. Each subscription to destroyEvent emits
 * the owner when it is destroyed, and never completes. Adding and removing the observer happen on
 * the main thread, where lifecycle calls belong.
 */
package unnamed;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The lifecycle of a fragment or an activity as a PresenterLifecycle: it emits once when it is destroyed. */
public final class LifecycleHelper {

    public static PresenterLifecycle from(final LifecycleOwner owner) {
        return new PresenterLifecycle() {
            @Override
            public Observable<Object> destroyEvent() {
                return Observable.create(emitter -> {
                    // If the owner is already destroyed, no onDestroy will ever come, so emit now
                    // and add no observer.
                    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        emitter.onNext(owner);
                        return;
                    }
                    DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
                        @Override
                        public void onDestroy(LifecycleOwner source) {
                            emitter.onNext(source);
                        }
                    };
                    owner.getLifecycle().addObserver(observer);
                    // Disposing the subscription takes the observer off the lifecycle, so a
                    // dropped subscriber leaves nothing registered.
                    emitter.setCancellable(() -> owner.getLifecycle().removeObserver(observer));
                }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
