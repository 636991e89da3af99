package com.growingio.android.sdk.instrumentation;

/** Stand-in for the GrowingIO SDK (not served): the marker it puts on tracked click handlers. */
public @interface Instrumented {
}
