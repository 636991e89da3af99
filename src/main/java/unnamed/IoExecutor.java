package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** Work on the IO scheduler. */
public final class IoExecutor {
    private static final IoExecutor INSTANCE = new IoExecutor();

    public static IoExecutor getInstance() {
        return INSTANCE;
    }

    /** Emits once on the IO scheduler, for work that must not hold up the caller. */
    public static Observable<Long> io() {
        return Observable.just(0L).subscribeOn(Schedulers.io());
    }

    /** Runs the action on the IO scheduler; its failure is printed. */
    public void execute(Consumer action) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                action.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
