package com.baidu.mobads;

import android.content.Context;

/** Stand-in for the Baidu mobads SDK (not served): keeps the app id it is given. */
public class AdView {
    public static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
