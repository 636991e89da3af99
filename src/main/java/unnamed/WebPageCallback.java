package unnamed;

import android.webkit.WebView;

import io.reactivex.functions.Consumer;

/** Loads the activity tab's page into its web view unless it shows it already, then tells the tabs. */
public final class WebPageCallback implements Consumer<String> {
    private final WebPageHolder holder;
    private final Runnable callback;

    public WebPageCallback(WebPageHolder holder, Runnable callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void accept(String url) {
        WebView webView = holder.webView == null ? null : holder.webView.get();
        if (webView != null && !StringUtils.equals(url, webView.getUrl())) {
            webView.loadUrl(url);
        }
        callback.run();
    }
}
