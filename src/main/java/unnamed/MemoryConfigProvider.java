package unnamed;

/** The memory that the image caches may take: a quarter of the heap, at most 64 MiB. */
public class MemoryConfigProvider {
    public int maxCacheBytes() {
        return (int) Math.min(Runtime.getRuntime().maxMemory() / 4, 64L * 1024 * 1024);
    }
}
