package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytatro.inews.common.web.InewsCoolIndicatorLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.PreAgentWeb;

/** Builds the app's AgentWeb pages into a parent view, and passes them the screen's lifecycle. */
public final class AgentWebManager {

    /** A page with AgentWeb's own clients, loading the url. A null webView makes a new one. */
    public static AgentWeb create(Activity activity, ViewGroup parent, @Nullable WebView webView, String url) {
        return create(activity, parent, webView, false, null, null).go(url);
    }

    /**
     * A page with the given clients (AgentWeb's own where null) and the app's load bar
     * (InewsCoolIndicatorLayout), ready for its url. A null webView makes a new one.
     *
     * @param showIndicator not read: every page gets the app's load bar
     */
    public static PreAgentWeb create(Activity activity, ViewGroup parent, @Nullable WebView webView,
                                     boolean showIndicator, @Nullable WebChromeClient webChromeClient,
                                     @Nullable WebViewClient webViewClient) {
        return AgentWeb.with(activity)
                .setAgentWebParent(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .setCustomIndicator(new InewsCoolIndicatorLayout(activity))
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
