/*
 * Reads strings, pixel dimensions, colors and drawables through the application context in
 * AppContext.context, so that context must be set before any of these helpers is called.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ResourceHelper {

    public static String getString(int id) {
        return AppContext.context.getString(id);
    }

    /** A dimension in pixels. */
    public static int getDimen(int id) {
        // The size is converted to whole pixels for the current screen density.
        return AppContext.context.getResources().getDimensionPixelSize(id);
    }

    public static int getColor(int id) {
        return AppContext.context.getResources().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return AppContext.context.getResources().getDrawable(id);
    }
}
