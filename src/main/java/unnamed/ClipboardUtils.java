/*
 * Helpers for the clipboard and for a view's background.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** The phone's clipboard. */
public final class ClipboardUtils {

    public static void copy(String text) {
        // This uses the app-wide AppContext.context, so that must be set before the first copy.
        // The clip is saved with no label.
        ClipboardManager clipboard = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void setViewBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
