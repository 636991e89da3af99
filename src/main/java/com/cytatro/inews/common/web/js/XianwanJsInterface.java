package com.cytatro.inews.common.web.js;

import android.app.Activity;
import android.webkit.WebView;

/** The Xianwan offer wall's object (android), holding its web view and screen until the page goes away. */
public class XianwanJsInterface implements IJsInterface {
    private WebView webView;
    private Activity activity;

    private XianwanJsInterface(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public static XianwanJsInterface newInstance(WebView webView, Activity activity) {
        return new XianwanJsInterface(webView, activity);
    }

    @Override
    public void onDestory() {
        webView = null;
        activity = null;
    }
}
