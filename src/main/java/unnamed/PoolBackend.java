package unnamed;

/** The memory sizes of the bitmap cache. */
public final class PoolBackend {
    public final int maxCacheBytes;
    public final int maxEntryBytes;

    PoolBackend(int maxCacheBytes, int maxEntryBytes) {
        this.maxCacheBytes = maxCacheBytes;
        this.maxEntryBytes = maxEntryBytes;
    }
}
