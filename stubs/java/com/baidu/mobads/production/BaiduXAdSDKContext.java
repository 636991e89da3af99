package com.baidu.mobads.production;

/** Stand-in for the Baidu mobads SDK (not served): its shutdown call. */
public class BaiduXAdSDKContext {
    public static boolean exited;

    public static void exit() {
        exited = true;
    }
}
