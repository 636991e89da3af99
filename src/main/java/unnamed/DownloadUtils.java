package unnamed;

import android.app.Activity;
import android.net.Uri;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the screen to download a file: posts DownloadEvent 1001 with the url and the file's name,
 * and the web page that is showing asks the user and downloads it.
 */
public final class DownloadUtils {

    public static void download(Activity activity, String url) {
        EventBus.getDefault().post(new DownloadEvent(1001, url, Uri.parse(url).getLastPathSegment()));
    }
}
