package com.growingio.android.sdk.autoburry;

/** Stand-in for the GrowingIO SDK (not served): its click and web-progress hooks, which record nothing. */
public class VdsAgent {
    public static void onClick(Object listener, Object view) {
    }

    public static void onProgressChangedStart(Object webView, int progress) {
    }

    public static void onProgressChangedEnd(Object webView, int progress) {
    }

    /** The SDK's check of an instrumented call's class; nothing is instrumented here. */
    public static boolean isRightClass(String owner, String method, String descriptor, String target) {
        return false;
    }

    public static void loadUrl(Object webView, String url) {
    }
}
