package unnamed;

/**
 * A download's news on the event bus: 1001 asks to download the url, 1002 tells the progress
 * (percent), 1003 tells that it failed.
 */
public final class DownloadEvent {
    public final int type;
    public final String url;
    public final String fileName;
    public int progress;

    public DownloadEvent(int type, String url, String fileName) {
        this.type = type;
        this.url = url;
        this.fileName = fileName;
    }
}
