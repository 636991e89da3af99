/*
 * Each setter only stores its value in a public field and returns this for chaining.
 */
package com.growingio.android.sdk.collection;

/** Stand-in for the GrowingIO SDK (not served): an analytics service's settings. */
public class Configuration {
    public boolean trackAllFragments;
    public boolean debugMode;
    public boolean testMode;
    public boolean trackWebView;
    public String channel;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public Configuration setTrackWebView(boolean trackWebView) {
        this.trackWebView = trackWebView;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
