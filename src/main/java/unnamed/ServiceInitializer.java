/*
 * start() only sets the static started flag; nothing here clears it.
 */
package unnamed;

public final class ServiceInitializer {
    public static boolean started;

    public static void start() {
        started = true;
    }
}
