package unnamed;

import android.app.Application;

/** What the app adapts to the phone's ROM; the default adapts nothing. */
public class DefaultStrategy {
    public Application application;

    public void attach(Application app) {
        application = app;
    }
}
