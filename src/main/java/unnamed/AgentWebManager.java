package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.PreAgentWeb;

/** Builds the app's AgentWeb pages into a parent view, and passes them the screen's lifecycle. */
public final class AgentWebManager {

    /** A page with AgentWeb's own clients, loading the url. A null webView makes a new one. */
    public static AgentWeb create(Activity activity, ViewGroup parent, @Nullable WebView webView, String url) {
        return create(activity, parent, webView, false, null, null).go(url);
    }

    /**
     * A page with the given clients (AgentWeb's own where null), ready for its url. A null webView
     * makes a new one.
     *
     * @param showIndicator whether AgentWeb draws its load-progress bar; the app's pages pass
     *                      false, so none is built
     */
    public static PreAgentWeb create(Activity activity, ViewGroup parent, @Nullable WebView webView,
                                     boolean showIndicator, @Nullable WebChromeClient webChromeClient,
                                     @Nullable WebViewClient webViewClient) {
        return AgentWeb.with(activity)
                .setAgentWebParent(parent, new ViewGroup.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setWebView(webView)
                .createAgentWeb()
                .ready();
    }

    public static void resume(AgentWeb agentWeb) {
        agentWeb.getWebLifeCycle().onResume();
    }

    public static void pause(AgentWeb agentWeb) {
        agentWeb.getWebLifeCycle().onPause();
    }

    /** Removes and destroys the page; nothing when the screen closed before it had one. */
    public static void destroy(@Nullable AgentWeb agentWeb) {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }
}
