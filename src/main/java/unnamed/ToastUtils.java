package unnamed;

import android.widget.Toast;

/** Short toasts over the app. */
public final class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int textId) {
        show(AppContext.context.getString(textId));
    }
}
