package com.cytatro.inews.common.web.cache;

import android.content.Context;
import android.webkit.WebView;

/** The app's caching web view; a plain WebView here (the task center uses TouchWebView). */
public class InewsCacheWebView extends WebView {
    public InewsCacheWebView(Context context) {
        super(context);
    }
}
