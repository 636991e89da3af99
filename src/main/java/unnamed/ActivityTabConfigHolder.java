/*
 * Holds the activity tab's server config in a lazily created singleton.
 */
package unnamed;

import com.cytatro.inews.splash.config.model.ConfigModel;

/** The activity tab's config from the server. */
public final class ActivityTabConfigHolder {
    /**
     * Volatile, so a config stored on one thread is seen by readers on others.
     */
    public volatile ConfigModel.CenterActivityTabConfig activityTabConfig;

    public boolean isEnabled() {
        return activityTabConfig != null && activityTabConfig.enable;
    }

    public static final class Holder {
        private static final ActivityTabConfigHolder INSTANCE = new ActivityTabConfigHolder();

        public static ActivityTabConfigHolder getInstance() {
            return INSTANCE;
        }
    }
}
