package unnamed;

import android.content.Context;

import com.cytatro.inews.home.HomeActivity;

/** Opens the app's main screens. */
public final class Navigator {

    /** The task center: the home screen's make-money tab. */
    public static void openTaskCenter(Context context) {
        HomeActivity.startHomeActivity(context, 3000);
    }
}
