package unnamed;

/** Video statistics: records each video event's name in the app log. */
public final class VideoStats {
    private static final VideoStats INSTANCE = new VideoStats();

    private VideoStats() {
    }

    public static VideoStats getInstance() {
        return INSTANCE;
    }

    public void report(String event) {
        UserInfoReporter.report("VideoStats", event);
    }
}
