package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle ad SDK (not served): hands out its one manager. */
public class TTAdManagerFactory {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getInstance(Context context) {
        return MANAGER;
    }
}
