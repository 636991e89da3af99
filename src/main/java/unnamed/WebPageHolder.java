package unnamed;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/** Holds the activity tab's web page while its tab lives. */
public final class WebPageHolder {
    public PageRef webView;

    public PageRef getWebView() {
        return webView;
    }

    public static final class Holder {
        public static final WebPageHolder INSTANCE = new WebPageHolder();
    }

    /** A web view that may be gone. */
    public static final class PageRef {
        private final WeakReference<WebView> ref;

        public PageRef(WebView webView) {
            ref = new WeakReference<>(webView);
        }

        public boolean isNull() {
            return ref.get() == null;
        }

        public String getUrl() {
            WebView webView = ref.get();
            return webView == null ? null : webView.getUrl();
        }

        public WebView get() {
            return ref.get();
        }
    }
}
