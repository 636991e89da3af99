package com.hc.hoclib.hc;

import android.content.Context;

import com.hc.hoclib.adlib.AdManager;

/**
 * Stand-in for the hoclib ad container (its code is not in the project): keeps the context and
 * channel it is given, and init hands on to the ad library's own start (AdManager.init).
 */
public class Co {
    private static final Co INSTANCE = new Co();
    public Context base;
    public int channel;
    public boolean initialized;

    public static Co instance() {
        return INSTANCE;
    }

    public void attachBaseContext(Context base) {
        this.base = base;
    }

    public void setChannel(Context context, int channel) {
        this.channel = channel;
    }

    public void init(Context context) {
        initialized = true;
        AdManager.getInstance(context).init();
    }
}
