package unnamed;

import java.util.Map;

/** The app's analytics events, written to the app's log (the analytics services are stand-ins here). */
public final class Analytics {

    public static void onEvent(String event) {
        UserInfoReporter.report("analytics", event);
    }

    public static void onEvent(String event, String label) {
        UserInfoReporter.report("analytics", event + " " + label);
    }

    public static void onEvent(String event, Map<String, String> attributes) {
        UserInfoReporter.report("analytics", event + " " + attributes);
    }
}
