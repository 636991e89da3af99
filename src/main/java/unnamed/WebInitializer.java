/*
 * Keeps the Application handed to init in a static field for later reads.
 */
package unnamed;

import android.app.Application;

public final class WebInitializer {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
