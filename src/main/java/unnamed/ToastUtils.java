package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts over the app, shown on the main thread whichever thread asks (a page's objects are called on their own). */
public final class ToastUtils {

    public static void show(String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int textId) {
        show(AppContext.context.getString(textId));
    }
}
