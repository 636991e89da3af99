package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

/** Holds the pool that the ad SDKs run on; App swaps mExecutorSupplier for the shared one. */
public final class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private Supplier<ExecutorService> mExecutorSupplier = new AdExecutorSupplier();
    public final Supplier<ExecutorService> threadPool = () -> mExecutorSupplier.get();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }
}
