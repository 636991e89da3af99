package unnamed;

import android.support.annotation.Nullable;

import com.facebook.cache.common.CacheErrorLogger;

public final class SingletonCacheErrorLogger implements CacheErrorLogger {

    private static SingletonCacheErrorLogger instance;

    private SingletonCacheErrorLogger() {
    }

    /**
     * Gets instance, lazy init if needed.
     * @return instance
     */
    public static synchronized SingletonCacheErrorLogger getInstance() {
        if (instance == null) {
            instance = new SingletonCacheErrorLogger();
        }

        return instance;
    }

    /**
     * Drops every report, so cache errors are not recorded anywhere.
     */
    @Override
    public void logError(CacheErrorCategory cacheErrorCategory, Class<?> aClass, String s, @Nullable Throwable throwable) {

    }
}
