package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.home.config.model.HomeConfigResponse;

/** Where the home screen's links go: a page opens in the app's web page. */
public final class HomeNavigator {
    public static final String KEY_WHERE_FROM = "key_where_from";
    public static final String KEY_TAB_PAGE = "key_tab_page";
    /** Whether the home screen lives: set when it makes its navigator, cleared when it is destroyed. */
    public static boolean opened;

    public Activity activity;
    public Handler handler = new Handler(Looper.getMainLooper());

    public HomeNavigator(Activity activity) {
        this.activity = activity;
        opened = true;
    }

    public static void openUrl(Context context, String url, String title) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        CommonWebActivity.start(context, url, title, 1000);
    }

    /** Opens a configured promo's link. */
    public static void dispatch(Activity activity, HomeConfigResponse response) {
        openUrl(activity, response.uri, response.title);
    }

    /** The new user's red packet page on the app's server. */
    public static void openRedPacket(Activity activity) {
        openUrl(activity, UrlBuilder.build("/yuedu/redpacket"), "");
    }

    public static void release() {
    }
}
