package com.cytatro.video;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;

/**
 * The controls over the full-screen player: its button shrinks the video, and it keeps the
 * window it is shown in and the screen brightness for that window.
 */
public class DefaultFullVideoController extends DefaultVideoController {

    /** Screen brightness while full screen, 0 to 255; starts at the system's setting. */
    public int brightness;
    private Window attachWindow;

    public DefaultFullVideoController(Context context) {
        super(context);
        brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public void setAttachWindow(Window window) {
        attachWindow = window;
    }

    public Window getAttachWindow() {
        return attachWindow;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
