/*
 * Tallies Fresco image-cache lookups into two counters. Each hit callback adds one to hits,
 * whatever the layer (bitmap cache, memory cache, staging area, disk). Each miss callback, and a
 * failed disk read, adds one to misses. Puts and cache registrations change nothing.
 */
package unnamed;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;

/** Counts the image caches' hits and misses. */
public class CacheHitCounter implements ImageCacheStatsTracker {
    /**
     * These are totals across all layers. A lookup that misses one layer and is then found in
     * another adds one to misses and one to hits.
     */
    public int hits;
    public int misses;

    @Override
    public void onBitmapCachePut() {
    }

    @Override
    public void onBitmapCacheHit(CacheKey cacheKey) {
        hits++;
    }

    @Override
    public void onBitmapCacheMiss() {
        misses++;
    }

    @Override
    public void onMemoryCachePut() {
    }

    @Override
    public void onMemoryCacheHit(CacheKey cacheKey) {
        hits++;
    }

    @Override
    public void onMemoryCacheMiss() {
        misses++;
    }

    @Override
    public void onStagingAreaHit(CacheKey cacheKey) {
        hits++;
    }

    @Override
    public void onStagingAreaMiss() {
        misses++;
    }

    @Override
    public void onDiskCacheHit(CacheKey cacheKey) {
        hits++;
    }

    @Override
    public void onDiskCacheMiss() {
        misses++;
    }

    @Override
    public void onDiskCacheGetFail() {
        // A disk read that fails is counted as a miss, just like a key the disk cache does not
        // have.
        misses++;
    }

    @Override
    public void registerBitmapMemoryCache(CountingMemoryCache<?, ?> cache) {
    }

    @Override
    public void registerEncodedMemoryCache(CountingMemoryCache<?, ?> cache) {
    }
}
