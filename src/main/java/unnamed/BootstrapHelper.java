package unnamed;

public final class BootstrapHelper {
    public static long bootTime;

    /** Marks when the process's core setup began. */
    public static void init() {
        bootTime = System.currentTimeMillis();
    }
}
