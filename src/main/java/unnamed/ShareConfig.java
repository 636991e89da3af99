package unnamed;

import com.cytatro.common.social.PlatformsType;

import java.util.HashMap;
import java.util.Map;

/** The share platforms' settings. */
public final class ShareConfig {
    public static final Map<PlatformsType, Object> platforms = new HashMap<>();
    public static boolean debug;

    /** One config for each platform, for the app ids that App sets next. */
    public static void init() {
        for (PlatformsType type : PlatformsType.values()) {
            platforms.put(type, new PlatformConfig());
        }
    }

    public static final class PlatformConfig {
        public String appId;

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
