package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytatro.inews.user.login.LoginActivity;

/** The login gates: opens the sign-in screen, telling it where the user came from. */
public final class LoginNavigator {

    public static void gotoLogin(Context context) {
        gotoLogin(context, 0);
    }

    public static void gotoLogin(Context context, int whereFrom) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra("where_from", whereFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    /** Opens the sign-in screen for a result under the request code. */
    public static void toLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }
}
