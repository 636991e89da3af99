package com.just.agentweb;

/** Stand-in for AgentWeb's JsAccessEntrace (not served): runs JavaScript in the page. */
public interface JsAccessEntrace {
    void quickCallJs(String js);
}
