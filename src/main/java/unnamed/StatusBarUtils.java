/*
 * Sets the colour of the activity window's status bar to the given colour int.
 */
package unnamed;

import android.app.Activity;

/** The status bar's colour. */
public final class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
