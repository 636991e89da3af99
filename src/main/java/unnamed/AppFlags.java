package unnamed;

/** Process-wide switches. */
public final class AppFlags {
    /** Lets a page opened from outside the app close without starting the splash screen. */
    public static boolean ignoreSplash;
}
