package unnamed;

/** A task's event on the app's bus: its type (10004: share the article just read) and state. */
public final class TaskEvent {
    public final int type;
    public final byte state;

    public TaskEvent(int type, byte state) {
        this.type = type;
        this.state = state;
    }
}
