package unnamed;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class IoScheduler2 {

    /** Emits once on the IO scheduler, for work that must not hold up the caller. */
    public static Observable<Long> io() {
        return Observable.just(0L).subscribeOn(Schedulers.io());
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
