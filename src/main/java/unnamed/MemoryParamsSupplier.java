/*
 * Builds Fresco's bitmap memory cache limits from a PoolBackend on each get.
 */
package unnamed;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/** The bitmap memory cache's sizes from the backend. */
public final class MemoryParamsSupplier implements Supplier<MemoryCacheParams> {
    private final PoolBackend backend;

    public MemoryParamsSupplier(PoolBackend backend) {
        this.backend = backend;
    }

    @Override
    public MemoryCacheParams get() {
        // In order: cache bytes, 256 entries, a quarter-size eviction queue (64 MiB gives 16 MiB),
        // 64 queue entries, and the largest entry's size.
        return new MemoryCacheParams(backend.maxCacheBytes, 256, backend.maxCacheBytes / 4, 64,
                backend.maxEntryBytes);
    }
}
