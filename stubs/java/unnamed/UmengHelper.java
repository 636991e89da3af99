package unnamed;

import android.content.Context;

/** Stand-in for Umeng's internal setup state (Umeng is not served): marks itself set up. */
public final class UmengHelper {
    public Context context;
    public boolean initialized;
    public boolean configured;

    public void ensureInitialized() {
        initialized = true;
        configured = true;
    }

    public static final class Holder {
        private static final UmengHelper INSTANCE = new UmengHelper();

        public static UmengHelper getInstance() {
            return INSTANCE;
        }
    }
}
