package com.baidu.mobads;

/** Stand-in for the Baidu mobads SDK (not served): keeps the app id it is given. */
public class AdView {
    public static String appSid;

    public static void setAppSid$5ffc00fd(String sid) {
        appSid = sid;
    }
}
