package unnamed;

/** An activity came to the foreground or the app went to the background. */
public final class ActivityEvent {
    public final boolean inForeground;
    public final boolean needSplash;
    public final String activityName;

    public ActivityEvent(boolean inForeground, boolean needSplash, String activityName) {
        this.inForeground = inForeground;
        this.needSplash = needSplash;
        this.activityName = activityName;
    }
}
