package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for Umeng's common SDK (not served): an analytics service; keeps its settings and sends nothing. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean logEnabled;
    public static boolean encryptEnabled;
    public static String appKey;
    public static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void init(Context context, String key, String appChannel, int deviceType, String pushSecret) {
        appKey = key;
        channel = appChannel;
    }
}
