package unnamed;

import android.content.Context;

import com.cytatro.inews.R;

/** The user's account page on the app's server. */
public final class AccountNavigator {

    public static void openAccountPage(Context context) {
        HomeNavigator.openUrl(context, UrlBuilder.build("/pages/account"), context.getString(R.string.withdraw_account_title));
    }
}
