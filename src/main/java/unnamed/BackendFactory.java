package unnamed;

public final class BackendFactory {

    /** One entry may take at most an eighth of the cache. */
    public static PoolBackend create(MemoryConfigProvider provider) {
        int maxCacheBytes = provider.maxCacheBytes();
        return new PoolBackend(maxCacheBytes, maxCacheBytes / 8);
    }
}
