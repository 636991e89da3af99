package unnamed;

import android.content.Intent;

/** Tells a screen opened from outside the app (a link) from one the app opened. */
public final class LaunchIntentHelper {

    public static boolean isExternalLaunch(Intent intent) {
        return intent != null && intent.getData() != null;
    }
}
