package com.just.agentweb;

import java.util.Map;

/** Stand-in for AgentWeb's JsInterfaceHolder (not served): adds Java objects to the page by name. */
public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObjects(Map<String, Object> maps);
}
