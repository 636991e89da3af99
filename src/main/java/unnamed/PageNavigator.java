package unnamed;

import android.content.Context;

import com.cytatro.inews.R;

/** Pages of the app's server that the withdraw screens open. */
public final class PageNavigator {

    /** The withdraw help page. */
    public static void openWithdrawHelp(Context context) {
        HomeNavigator.openUrl(context, UrlBuilder.build("/pages/withdrawhelp"), context.getString(R.string.withdraw_help_title));
    }
}
