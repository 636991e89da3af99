package unnamed;

import com.tencent.mars.xlog.Log;

public final class UserInfoReporter {

    /** Writes the line to the app's log. */
    public static void report(String tag, String msg) {
        Log.i(tag, msg);
    }
}
