package unnamed;

import java.util.Map;

/** The app's statistics events, written to the app's log. */
public final class StatsReporter {

    public static void report(String event, Map<String, Object> attributes) {
        UserInfoReporter.report("stats", event + " " + attributes);
    }
}
