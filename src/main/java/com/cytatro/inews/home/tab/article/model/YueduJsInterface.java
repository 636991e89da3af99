/*
 * Bridge object handed to a WebView so page script can call the methods marked
 * @JavascriptInterface. Those calls open search, web, login or register screens through the stored
 * Context. clickReadMore only sets a flag that native code polls later through isClickReadMore.
 * WebView runs these methods on its own background thread, not the UI thread.
 */
package com.cytatro.inews.home.tab.article.model;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cytatro.common.utils.INoProguard;
import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.task.search.SougouSearchWebActivity;
import com.cytatro.inews.user.register.RegisterActivity;

import unnamed.LoginNavigator;

/**
 * 用于和H5交互的类
 * WebView绑定JavascriptInterface
 */
public class YueduJsInterface implements INoProguard {
    /**
     * Used to start every screen below; login also needs it to be an Activity.
     */
    private Context mContext;

    private YueduJsInterface(Context context) {
        mContext = context;
    }

    public static YueduJsInterface newInstance(Context context) {
        return new YueduJsInterface(context);
    }

    /**
     * 点击WebView页面
     */
    private boolean isClickReadMore; // 点击<阅读更多>

    @JavascriptInterface
    public void clickReadMore() {
        isClickReadMore = true;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void jumpSearchWeb(String url, String word, int type) {
        // The second argument is always passed as an empty string here; the other three come
        // straight from page script.
        SougouSearchWebActivity.start(mContext, "", url, word, type);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void jumpWeb(String url, String title) {
        // Title and URL come from the page; the last two arguments are fixed here.
        CommonWebActivity.start(mContext, url, title, "", 1000);
    }

    /**
     * @param type 0：登录，非0：注册
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void accessLoginRegister(int type) {
        if (type == 0) { // 登录
            // Login runs only when the context is an Activity, so with a plain Context a type of 0
            // does nothing. Any nonzero type, e.g. 1 or -1, goes to registration, which accepts
            // any Context.
            if (mContext instanceof Activity) {
                LoginNavigator.gotoLogin((Activity) mContext);
            }
        } else { // 注册
            RegisterActivity.start(mContext);
        }

    }

    /**
     * Read by the host; never reset here.
     */
    public boolean isClickReadMore() {
        return isClickReadMore;
    }

}
