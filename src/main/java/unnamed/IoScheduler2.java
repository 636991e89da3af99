package unnamed;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The app's schedulers. */
public final class IoScheduler2 {
    private static final IoScheduler2 INSTANCE = new IoScheduler2();

    public static IoScheduler2 getInstance() {
        return INSTANCE;
    }

    /** Emits once on the IO scheduler, for work that must not hold up the caller. */
    public static Observable<Long> io() {
        return Observable.just(0L).subscribeOn(Schedulers.io());
    }

    public static Scheduler get() {
        return Schedulers.io();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    /** Runs the action on the IO scheduler; its failure is printed. */
    public void execute(ResultConsumer action) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                action.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
