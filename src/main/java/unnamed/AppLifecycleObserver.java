package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cytatro.inews.splash.SplashActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

/**
 * Counts the started activities and emits an ActivityEvent when the app comes to the foreground
 * (the first start) or goes to the background (the last stop). Every activity but the splash
 * itself asks for the splash on its return.
 */
public final class AppLifecycleObserver extends Observable<ActivityEvent>
        implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycleObserver INSTANCE = new AppLifecycleObserver();
    private final PublishSubject<ActivityEvent> events = PublishSubject.create();
    private int started;

    public static AppLifecycleObserver getInstance() {
        return INSTANCE;
    }

    @Override
    protected void subscribeActual(Observer<? super ActivityEvent> observer) {
        events.subscribe(observer);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            events.onNext(new ActivityEvent(true, !(activity instanceof SplashActivity),
                    activity.getClass().getName()));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            events.onNext(new ActivityEvent(false, false, activity.getClass().getName()));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
