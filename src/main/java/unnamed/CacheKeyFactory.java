package unnamed;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/** The image cache's key factory: Fresco's default keys. */
public class CacheKeyFactory extends DefaultCacheKeyFactory {
    private static CacheKeyFactory instance;

    public static synchronized CacheKeyFactory getInstance() {
        if (instance == null) {
            instance = new CacheKeyFactory();
        }
        return instance;
    }
}
