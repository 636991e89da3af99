package com.growingio.android.sdk.collection;

import android.app.Application;

/** Stand-in for the GrowingIO SDK (not served): keeps its configuration and sends nothing. */
public class GrowingIO {
    public static Configuration configuration;

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void trackEditText(Object editText) {
    }

    public static void startWithConfiguration(Application application, Configuration config) {
        configuration = config;
    }
}
