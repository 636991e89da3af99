package unnamed;

public final class AppLogger {

    /** Writes the line to the app's log. */
    public static void log(String tag, String msg) {
        UserInfoReporter.report(tag, msg);
    }
}
