package unnamed;

import android.content.Context;

import com.cytatro.inews.home.category.model.TabConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Which categories a top refresh has filled since the app started (in this run of the app's
 * Application); the others are due one.
 */
public final class RefreshFlags {
    private static final Set<String> REFRESHED = new HashSet<>();
    private static Context app;

    public static boolean shouldRefresh(TabConfig tabConfig) {
        return !refreshed().contains(tabConfig.getCateKey());
    }

    public static void markRefreshed(TabConfig tabConfig) {
        refreshed().add(tabConfig.getCateKey());
    }

    private static Set<String> refreshed() {
        if (app != AppContext.context) {
            app = AppContext.context;
            REFRESHED.clear();
        }
        return REFRESHED;
    }
}
