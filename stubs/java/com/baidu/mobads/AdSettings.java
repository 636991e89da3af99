package com.baidu.mobads;

/** Stand-in for the Baidu mobads SDK (not served): an ad service, not rebuilt here. */
public class AdSettings {
    public static boolean initialized;

    public static void ֏() {
        initialized = true;
    }
}
