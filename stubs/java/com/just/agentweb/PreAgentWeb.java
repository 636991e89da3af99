package com.just.agentweb;

/** Stand-in for AgentWeb's PreAgentWeb (not served): the built page, waiting for its url. */
public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /** Loads the url into the page's WebView. */
    public AgentWeb go(String url) {
        agentWeb.getWebCreator().getWebView().loadUrl(url);
        return agentWeb;
    }
}
