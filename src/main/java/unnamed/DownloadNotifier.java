package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.io.File;

/**
 * Shows a download in the notification bar with builder (and action, when set), and passes its
 * progress, end and failure on to the listener. Called on the main thread.
 */
public final class DownloadNotifier {
    public final Context context;
    public Listener listener;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public NotificationCompat.Action action;

    public DownloadNotifier(Context context) {
        this.context = context;
    }

    /** What a download tells. */
    public interface Listener {
        void onProgress(int progress);

        void onComplete(File file);

        void onError();
    }

    void onProgress(DownloadRequest request, int progress) {
        builder.setContentText(progress + "%").setProgress(100, progress, false);
        notificationManager.notify(request.url.hashCode(), builder.build());
        listener.onProgress(progress);
    }

    void onComplete(DownloadRequest request) {
        notificationManager.cancel(request.url.hashCode());
        listener.onComplete(request.file);
    }

    void onError(DownloadRequest request) {
        notificationManager.cancel(request.url.hashCode());
        listener.onError();
    }
}
