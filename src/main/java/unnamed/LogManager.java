package unnamed;

import com.facebook.common.logging.FLog;

public final class LogManager {

    /** Sets the lowest level (android.util.Log's numbers) that the image pipeline logs. */
    public static void setLevel(int level) {
        FLog.setMinimumLoggingLevel(level);
    }
}
