/*
 * Writes debug messages to Logcat under the tag hoclib.
 */
package com.hc.hoclib.adlib.net;

import android.util.Log;

public final class DebugLog {

    public static void log(String message) {
        Log.d("hoclib", message);
    }
}
