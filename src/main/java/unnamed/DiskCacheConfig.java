package unnamed;

import android.content.Context;

import java.io.File;

/** A disk cache's settings, handed on to Fresco's DiskCacheConfig by build(). */
public final class DiskCacheConfig {

    public final com.facebook.cache.disk.DiskCacheConfig frescoConfig;

    private DiskCacheConfig(com.facebook.cache.disk.DiskCacheConfig frescoConfig) {
        this.frescoConfig = frescoConfig;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private File baseDirectoryPath;
        public String baseDirectoryName = "image_cache";
        // Fresco's own defaults: 40 MiB, and 10 MiB when disk space is low.
        public long maxCacheSize = 40L * 1024 * 1024;
        public long lowDiskSpaceSize = 10L * 1024 * 1024;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setBaseDirectoryPath(File path) {
            baseDirectoryPath = path;
            return this;
        }

        public DiskCacheConfig build() {
            com.facebook.cache.disk.DiskCacheConfig.Builder builder =
                    com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                            .setBaseDirectoryName(baseDirectoryName)
                            .setMaxCacheSize(maxCacheSize)
                            .setMaxCacheSizeOnLowDiskSpace(lowDiskSpaceSize)
                            .setMaxCacheSizeOnVeryLowDiskSpace(Math.min(lowDiskSpaceSize, 2L * 1024 * 1024))
                            .setCacheErrorLogger(SingletonCacheErrorLogger.getInstance());
            if (baseDirectoryPath != null) {
                builder.setBaseDirectoryPath(baseDirectoryPath);
            }
            return new DiskCacheConfig(builder.build());
        }
    }
}
