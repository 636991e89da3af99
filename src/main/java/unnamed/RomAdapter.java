/*
 * Holds one shared adapter whose context and strategy stay null until assigned.
 */
package unnamed;

import android.content.Context;

public final class RomAdapter {
    public Context appContext;
    public DefaultStrategy strategy;

    public static final class Holder {
        /**
         * Created once, the first time Holder is used.
         */
        public static final RomAdapter INSTANCE = new RomAdapter();
    }
}
