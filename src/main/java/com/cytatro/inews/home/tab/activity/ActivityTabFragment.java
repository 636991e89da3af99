/*
 * Builds a WebView in code with JavaScript on and loads the url from the activity tab config in
 * ActivityTabConfigHolder. It publishes a PageRef to that WebView in WebPageHolder for as long as
 * the view exists, and onDestroyView clears that slot before the view goes.
 */
package com.cytatro.inews.home.tab.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ActivityTabConfigHolder;
import unnamed.WebPageHolder;

/** The activity tab: the configured page in a web view, held by WebPageHolder while it lives. */
public class ActivityTabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ActivityTabConfigHolder.Holder.getInstance().activityTabConfig.url);
        WebPageHolder.Holder.INSTANCE.webView = new WebPageHolder.PageRef(webView);
        return webView;
    }

    @Override
    public void onDestroyView() {
        // The slot is cleared so the holder stops reaching a WebView whose fragment view is gone.
        WebPageHolder.Holder.INSTANCE.webView = null;
        super.onDestroyView();
    }
}
