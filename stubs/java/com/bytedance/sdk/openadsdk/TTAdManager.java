package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK (not served): an ad service that keeps its app id and name. */
public class TTAdManager {
    public String appId;
    public String name;

    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }
}
