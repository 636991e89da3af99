package unnamed;

/** Counts the detail pages opened from outside the app (from 1002). */
public final class WebEntryTracker {

    public static void track() {
        Analytics.onEvent("web_detail_open_from_outside");
    }
}
