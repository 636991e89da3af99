/*
 * Resumes a partial file with an HTTP Range request when the request allows it, and starts over
 * when the server sends the whole file. TaskManager pairs the shared downloader with a
 * synchronized set of urls in progress, which callers fill and AdApkDownloadListener empties.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the ads' apps, one at a time on its own thread, telling the request's notifier on the
 * main thread.
 */
public final class AdApkDownloader {
    /**
     * A single thread, so queued downloads run in submission order and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void enqueue(DownloadRequest request, DownloadNotifier notifier) {
        executor.execute(() -> {
            try {
                download(request, notifier);
                // Posted after download returns, so the main looper runs onComplete after every
                // progress post of that file.
                mainHandler.post(() -> notifier.onComplete(request));
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException, from the Wi-Fi check, a bad status or the stream, ends here;
                // the partial file stays on disk for a later resume.
                mainHandler.post(() -> notifier.onError(request));
            }
        });
    }

    private void download(DownloadRequest request, DownloadNotifier notifier) throws IOException {
        // Checked once, before connecting.
        if (request.wifiOnly && !isOnWifi(notifier.context)) {
            throw new IOException("not on Wi-Fi");
        }
        // Resume point is the existing file's length: 40000 bytes on disk asks for bytes=40000-.
        long done = request.resumeEnabled && request.file.exists() ? request.file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the server ignored Range and sends the whole file, so counting restarts
            // and the file is overwritten rather than appended.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            // Resuming 40000 bytes with a 206 of length 60000 gives total 100000; an unknown
            // length of -1 with done 0 gives -1, which reports 0 percent.
            long total = done + connection.getContentLength();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(request.file, done > 0)) {
                byte[] buffer = new byte[8192];
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Done 50000 of total 100000 gives 50.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the percent changes, so the main thread gets one post per
                    // step rather than one per 8 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(() -> notifier.onProgress(request, progress));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static boolean isOnWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi.
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The app's one downloader, and the urls it is downloading. */
    public static final class TaskManager {
        public final AdApkDownloader downloader = new AdApkDownloader();
        /**
         * Synchronized set so several threads can add and remove urls; iterating over it still
         * needs a lock on the set.
         */
        public final Set<String> downloadingUrls = Collections.synchronizedSet(new HashSet<>());

        public static final class Holder {
            /**
             * Created on first use of Holder; class initialization makes this thread-safe without
             * locks.
             */
            private static final TaskManager INSTANCE = new TaskManager();

            public static TaskManager getInstance() {
                return INSTANCE;
            }
        }
    }
}
