package unnamed;

/** Counts the extra (double) awards that the viewer earned by watching on. */
public final class AwardStatistics {
    static final String KEY = "key_video_double_award_count";

    public static void recordAward() {
        SpHelper.put(KEY, (int) SpHelper.get(KEY, 0) + 1);
    }
}
