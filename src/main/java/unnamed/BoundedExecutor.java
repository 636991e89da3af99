package unnamed;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;

/** The image pipeline's executors, with the given number of CPU-bound threads. */
public class BoundedExecutor extends DefaultExecutorSupplier {
    public BoundedExecutor(int cpuBoundThreads) {
        super(cpuBoundThreads);
    }
}
