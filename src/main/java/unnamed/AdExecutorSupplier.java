package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/** The one thread pool that the ad SDKs and the event bus share. */
public final class AdExecutorSupplier implements Supplier<ExecutorService> {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    @Override
    public ExecutorService get() {
        return POOL;
    }
}
