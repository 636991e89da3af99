package unnamed;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the event bus how an ad app's download goes (1002 with the percent, 1003 when it fails),
 * and takes the url off the downloading list when it ends.
 */
public final class AdApkDownloadListener implements DownloadNotifier.Listener {
    private final String url;
    private final String fileName;

    public AdApkDownloadListener(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onProgress(int progress) {
        DownloadEvent event = new DownloadEvent(1002, url, fileName);
        event.progress = progress;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onComplete(File file) {
        AdApkDownloader.TaskManager.Holder.getInstance().downloadingUrls.remove(url);
    }

    @Override
    public void onError() {
        AdApkDownloader.TaskManager.Holder.getInstance().downloadingUrls.remove(url);
        EventBus.getDefault().post(new DownloadEvent(1003, url, fileName));
    }
}
