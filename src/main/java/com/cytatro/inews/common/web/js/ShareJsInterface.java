package com.cytatro.inews.common.web.js;

import android.app.Activity;

/** The page's share object (_inews_share_android_), holding its screen until the page goes away. */
public class ShareJsInterface implements IJsInterface {
    private Activity activity;
    /** Where the page's shares come from (1001: the task center tab). */
    int whereFrom;

    private ShareJsInterface(Activity activity) {
        this.activity = activity;
    }

    public static ShareJsInterface newInstance(Activity activity) {
        return new ShareJsInterface(activity);
    }

    public static ShareJsInterface newInstance(Activity activity, int whereFrom) {
        ShareJsInterface shareJsInterface = new ShareJsInterface(activity);
        shareJsInterface.whereFrom = whereFrom;
        return shareJsInterface;
    }

    @Override
    public void onDestory() {
        activity = null;
    }
}
