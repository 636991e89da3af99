package unnamed;

/**
 * The app's switches. The three review switches answer the review mode
 * (HomeTabManager.isAuditMode()): review builds show no ads and hide the sign-in coin.
 */
public final class AppConfig {

    /** Whether ads are blocked. */
    public static final class Holder {
        private static final Holder INSTANCE = new Holder();

        public static Holder getInstance() {
            return INSTANCE;
        }

        public boolean isAdBlocked() {
            return HomeTabManager.isAuditMode();
        }

        /** A production build: not the test environment. */
        public boolean isProduction() {
            return !AppContext.testEnv;
        }
    }

    /** Whether the review switch is on. */
    public static final class SwitchConfig {
        private static final SwitchConfig INSTANCE = new SwitchConfig();

        public static SwitchConfig getInstance() {
            return INSTANCE;
        }

        public boolean isEnabled() {
            return HomeTabManager.isAuditMode();
        }
    }

    /** Whether the review option is on. */
    public static final class Options {
        private static final Options INSTANCE = new Options();

        public static Options getInstance() {
            return INSTANCE;
        }

        public boolean isEnabled() {
            return HomeTabManager.isAuditMode();
        }
    }
}
