package unnamed;

/** Checks of an object's state before a call. */
public final class StateChecks {

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
