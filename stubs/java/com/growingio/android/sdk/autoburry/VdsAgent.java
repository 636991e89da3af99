package com.growingio.android.sdk.autoburry;

/** Stand-in for the GrowingIO SDK (not served): its click, web-progress and fragment hooks, which record nothing. */
public class VdsAgent {
    public static void onClick(Object listener, Object view) {
    }

    public static void onProgressChangedStart(Object webView, int progress) {
    }

    public static void onProgressChangedEnd(Object webView, int progress) {
    }

    public static void onFragmentTransactionReplace(Object transaction, int containerId, Object fragment, Object result) {
    }
}
