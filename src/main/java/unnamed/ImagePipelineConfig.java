package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's image-pipeline settings, filled field by field and handed on to Fresco's own config
 * by build().
 */
public final class ImagePipelineConfig {

    public final com.facebook.imagepipeline.core.ImagePipelineConfig frescoConfig;

    private ImagePipelineConfig(com.facebook.imagepipeline.core.ImagePipelineConfig frescoConfig) {
        this.frescoConfig = frescoConfig;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        public MemoryParamsSupplier memoryParamsSupplier;
        public Bitmap.Config bitmapsConfig;
        public boolean downsampleEnabled;
        public boolean resizeAndRotateEnabledForNetwork;
        public Set<RequestListener> requestListeners;
        public CacheKeyFactory cacheKeyFactory;
        public MemoryTrimmableRegistry memoryTrimmableRegistry;
        public PipelineListener3 imageCacheStatsTracker;
        public DiskCacheConfig mainDiskCacheConfig;
        public DiskCacheConfig smallImageDiskCacheConfig;
        public BoundedExecutor executorSupplier;

        Builder(Context context) {
            this.context = context;
        }

        public ImagePipelineConfig build() {
            com.facebook.imagepipeline.core.ImagePipelineConfig.Builder builder =
                    com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(context)
                            .setDownsampleEnabled(downsampleEnabled)
                            .setResizeAndRotateEnabledForNetwork(resizeAndRotateEnabledForNetwork)
                            .setRequestListeners(new HashSet<>(requestListeners))
                            .setCacheKeyFactory(cacheKeyFactory)
                            .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                            .setImageCacheStatsTracker(imageCacheStatsTracker)
                            .setExecutorSupplier(executorSupplier);
            if (memoryParamsSupplier != null) {
                builder.setBitmapMemoryCacheParamsSupplier(memoryParamsSupplier);
            }
            if (bitmapsConfig != null) {
                builder.setBitmapsConfig(bitmapsConfig);
            }
            if (mainDiskCacheConfig != null) {
                builder.setMainDiskCacheConfig(mainDiskCacheConfig.frescoConfig);
            }
            if (smallImageDiskCacheConfig != null) {
                builder.setSmallImageDiskCacheConfig(smallImageDiskCacheConfig.frescoConfig);
            }
            return new ImagePipelineConfig(builder.build());
        }
    }
}
