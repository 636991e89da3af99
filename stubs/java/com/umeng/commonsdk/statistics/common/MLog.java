package com.umeng.commonsdk.statistics.common;

/** Stand-in for Umeng's log (not served). */
public class MLog {
    public static void e(String msg) {
        System.err.println(msg);
    }
}
