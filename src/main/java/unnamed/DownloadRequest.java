package unnamed;

import java.io.File;

/**
 * One file to download from url into file. With resumeEnabled a partly downloaded file is
 * continued; with wifiOnly the download runs only on Wi-Fi. Downloads run one at a time, so
 * priority is only kept.
 */
public final class DownloadRequest {
    public final String url;
    public final File file;
    public final String fileName;
    public final boolean resumeEnabled;
    public final int priority;
    public final boolean wifiOnly;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        file = builder.file;
        fileName = builder.fileName;
        resumeEnabled = builder.resumeEnabled;
        priority = builder.priority;
        wifiOnly = builder.wifiOnly;
    }

    public static final class Builder {
        private final String url;
        private final File file;
        public String fileName;
        public boolean resumeEnabled;
        public int priority;
        public boolean wifiOnly;

        public Builder(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
