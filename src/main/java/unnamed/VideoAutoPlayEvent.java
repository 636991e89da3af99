package unnamed;

/** Starts (10001) or stops (10002) the videos tab's auto play. */
public final class VideoAutoPlayEvent {
    public final int type;

    public VideoAutoPlayEvent(int type) {
        this.type = type;
    }
}
