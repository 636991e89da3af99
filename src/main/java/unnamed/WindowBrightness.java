package unnamed;

import android.view.Window;
import android.view.WindowManager;

/** Sets a window's own screen brightness. */
public final class WindowBrightness {

    /** brightness runs from 0 (darkest) to 1 (brightest). */
    public static void setBrightness(Window window, float brightness) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }
}
