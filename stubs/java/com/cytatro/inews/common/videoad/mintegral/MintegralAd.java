package com.cytatro.inews.common.videoad.mintegral;

import android.content.Context;

/** Stand-in for the Mintegral video-ad wrapper and its SDK (not served): an ad service, not rebuilt here. */
public class MintegralAd {
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
