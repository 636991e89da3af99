package com.just.agentweb;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * Stand-in for AgentWeb (com.just.agentweb, not served): a plain android.webkit.WebView put into
 * the given parent, with JavaScript on, the given clients, a custom load indicator over it (shown
 * while the page's progress is below 100, hidden at 100), the Java objects added to the page
 * through addJavascriptInterface, and the WebView's lifecycle calls. Only what the app calls.
 */
public final class AgentWeb {
    private final ViewGroup parent;
    private final WebView webView;

    AgentWeb(ViewGroup parent, WebView webView) {
        this.parent = parent;
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObjects(Map<String, Object> maps) {
                for (Map.Entry<String, Object> entry : maps.entrySet()) {
                    webView.addJavascriptInterface(entry.getValue(), entry.getKey());
                }
                return this;
            }
        };
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }

            @Override
            public void reload() {
                webView.reload();
            }
        };
    }

    /** Calls the page's JavaScript, e.g. "reloadTaskData()". */
    public JsAccessEntrace getJsAccessEntrace() {
        // Runs the string as-is as JavaScript, with no result callback, so a caller passes a full
        // call such as "reloadTaskData()"; AgentWeb's own quickCallJs instead takes a function
        // name and optional arguments and builds the call itself.
        return js -> webView.evaluateJavascript(js, null);
    }

    /** Removes and destroys the page. */
    public void destroy() {
        getWebLifeCycle().onDestroy();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                parent.removeView(webView);
                webView.destroy();
            }
        };
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(activity, parent, layoutParams));
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder commonBuilder;

        IndicatorBuilder(CommonBuilder commonBuilder) {
            this.commonBuilder = commonBuilder;
        }

        /** No load-progress bar over the page. */
        public CommonBuilder closeIndicator() {
            return commonBuilder;
        }

        /** The given load indicator over the page. */
        public CommonBuilder setCustomIndicator(BaseIndicatorView indicator) {
            commonBuilder.indicator = indicator;
            return commonBuilder;
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private WebView webView;
        private BaseIndicatorView indicator;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setWebChromeClient(@Nullable WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(@Nullable WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The WebView to use; without one (null) a new WebView is made. */
        public CommonBuilder setWebView(@Nullable WebView webView) {
            this.webView = webView;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView view = webView != null ? webView : new WebView(activity);
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setDomStorageEnabled(true);
            WebChromeClient client = webChromeClient != null ? webChromeClient : new WebChromeClient();
            view.setWebChromeClient(indicator == null ? client : new IndicatorChromeClient(client, indicator));
            view.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            parent.addView(view, layoutParams);
            if (indicator != null) {
                parent.addView(indicator, indicator.offerLayoutParams());
            }
            return new PreAgentWeb(new AgentWeb(parent, view));
        }
    }

    /** Drives the indicator from the page's progress, and hands the calls on to the page's client. */
    static final class IndicatorChromeClient extends WebChromeClient {
        private final WebChromeClient client;
        private final BaseIndicatorView indicator;

        IndicatorChromeClient(WebChromeClient client, BaseIndicatorView indicator) {
            this.client = client;
            this.indicator = indicator;
        }

        /**
         * When an indicator is set, only this callback and onReceivedTitle reach the given client,
         * so its other overrides (alerts, file choosers and the rest) are never called; AgentWeb's
         * own wrapper passes every callback on.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress < 100) {
                indicator.show();
                indicator.setProgress(newProgress);
            } else {
                indicator.setProgress(newProgress);
                indicator.hide();
            }
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(view, title);
        }
    }
}
