package com.cytatro.inews.common;

/** The app's log tags by area. */
public enum LogTag {
    CONFIG("config"), BANNER("banner"), WEB("web"), CATEGORY("category"), MONEY("money"), DEFAULT("default"), TASK("task"), IMG("img");

    public final String tagName;

    LogTag(String tagName) {
        this.tagName = tagName;
    }
}
