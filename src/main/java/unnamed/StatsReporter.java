package unnamed;

import java.util.Map;

/** The app's statistics events, written to the app's log. */
public final class StatsReporter {

    public static void report(String event, Map<String, Object> attributes) {
        UserInfoReporter.report("stats", event + " " + attributes);
    }

    public static void report(String event) {
        UserInfoReporter.report("stats", event);
    }

    /** An event of a page (a fragment or activity) with one value. */
    public static void report(Object page, String event, String value) {
        UserInfoReporter.report("stats", page.getClass().getSimpleName() + " " + event + " " + value);
    }
}
