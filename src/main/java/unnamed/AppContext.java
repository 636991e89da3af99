package unnamed;

import android.content.Context;

/** Process-wide values set first thing in App.onCreate. */
public final class AppContext {
    public static Context context;
    public static boolean testEnv;
    public static boolean debug;
    public static String buildStamp;
}
