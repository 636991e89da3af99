package unnamed;

public final class ProcessNames {

    /** The names under which each process sets up its crash reporting. */
    public static final class Names {
        public static final String MAIN = "main";
        public static final String WEB = "web";
    }
}
