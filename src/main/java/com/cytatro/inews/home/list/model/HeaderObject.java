package com.cytatro.inews.home.list.model;

/** The hint shown above a feed: what the last refresh brought (status 0) or an error (1). */
public class HeaderObject {
    public final String hint;
    public final int status;

    public HeaderObject(String hint, int status) {
        this.hint = hint;
        this.status = status;
    }
}
