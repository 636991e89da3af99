package com.just.agentweb;

/** Stand-in for AgentWeb's IUrlLoader (not served): loads or reloads the page's url. */
public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}
