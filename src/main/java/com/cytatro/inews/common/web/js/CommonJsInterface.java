package com.cytatro.inews.common.web.js;

import android.app.Activity;
import android.webkit.WebView;

/** The page's app object (_inews_android_), holding its screen and web view until the page goes away. */
public class CommonJsInterface implements IJsInterface {
    private Activity activity;
    private WebView webView;

    private CommonJsInterface(Activity activity) {
        this.activity = activity;
    }

    public static CommonJsInterface newInstance(Activity activity) {
        return new CommonJsInterface(activity);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDestory() {
        activity = null;
        webView = null;
    }
}
