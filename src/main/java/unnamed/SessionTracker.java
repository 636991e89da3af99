package unnamed;

/** Records the first session of each day in the app's log. */
public final class SessionTracker {
    static long startTime;

    public static void track(Object extra) {
        UserInfoReporter.report("session", "first session today at "
                + DateFormatter.formatDateTime(startTime) + (extra == null ? "" : ", " + extra));
    }

    public static final class Starter {
        public static void start() {
            startTime = System.currentTimeMillis();
        }
    }
}
