package unnamed;

/** Refreshes the home float view when type is 1000. */
public final class FloatViewEvent {
    public final int type;

    public FloatViewEvent(int type) {
        this.type = type;
    }
}
