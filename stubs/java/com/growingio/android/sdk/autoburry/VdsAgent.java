package com.growingio.android.sdk.autoburry;

/** Stand-in for the GrowingIO SDK (not served): its click hook, which records nothing. */
public class VdsAgent {
    public static void onClick(Object listener, Object view) {
    }
}
