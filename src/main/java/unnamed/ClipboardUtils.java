package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ClipboardUtils {

    public static void setViewBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
