package unnamed;

/** A list scrolled; the payload says how far. */
public final class ScrollEvent<T> {
    public final T payload;

    public ScrollEvent(T payload) {
        this.payload = payload;
    }

    /** The scroll's deltas. */
    public static final class Payload {
        public final int dx;
        public final int dy;

        public Payload(int dx, int dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }
}
