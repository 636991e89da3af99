package unnamed;

import android.widget.Toast;

/** Short toasts over the app. */
public final class ToastUtils {

    public static void showRes(int id) {
        show(AppContext.context.getString(id));
    }

    public static void show(String text) {
        Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT).show();
    }
}
