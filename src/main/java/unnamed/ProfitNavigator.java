package unnamed;

import android.app.Activity;

import com.cytatro.inews.R;
import com.cytatro.inews.common.web.CommonWebActivity;

/** "How to earn": the server's page that tells how reading earns coins. */
public final class ProfitNavigator {

    public static void open(Activity activity) {
        CommonWebActivity.start(activity, UrlBuilder.build("/pages/howtoearn"), ResourceHelper.getString(R.string.how_to_earn), 1000);
    }
}
