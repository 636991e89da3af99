package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * A web page's links: http and https ones load in the page, others (app schemes such as
 * weixin://) open the app that handles them, and are dropped when no app does.
 */
public final class UrlOverrideHandler {
    private final Context context;

    public UrlOverrideHandler(Context context) {
        this.context = context;
    }

    /** Whether the link was taken out of the page. */
    public boolean handleUrl(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
