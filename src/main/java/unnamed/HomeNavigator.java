package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cytatro.inews.R;
import com.cytatro.inews.home.config.model.HomeConfigResponse;

/**
 * Where the home screen's links go. A page opens in what the build holds for web pages: until
 * the app's web screens join, the phone's viewer for the link.
 */
public final class HomeNavigator {
    public static final String KEY_WHERE_FROM = "key_where_from";
    public static final String KEY_TAB_PAGE = "key_tab_page";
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
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a configured promo's link. */
    public static void dispatch(Activity activity, HomeConfigResponse response) {
        openUrl(activity, response.uri, response.title);
    }

    /** The new user's red packet page on the app's server. */
    public static void openRedPacket(Activity activity) {
        openUrl(activity, ResourceHelper.getString(R.string.base_url) + "/yuedu/redpacket", "");
    }

    public static void release() {
    }
}
