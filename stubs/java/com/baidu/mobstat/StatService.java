package com.baidu.mobstat;

import android.content.Context;

/** Stand-in for Baidu mobstat (not served): an analytics service; keeps its switches and sends nothing. */
public class StatService {
    public static boolean debugOn;
    public static String channel;
    public static int on;

    public static void setDebugOn(boolean debug) {
        debugOn = debug;
    }

    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
        channel = appChannel;
    }

    public static void setOn(Context context, int flags) {
        on = flags;
    }

    public static void autoTrace(Context context, boolean trace, boolean fragments) {
    }
}
