package com.cytatro.inews.common.web.v2.base.model;

import java.io.Serializable;

import unnamed.UrlBuilder;

/** A 看看赚 page: its title, its url, the hot word whose task it counts, and whether the url takes the common params. */
public class KkZhuanWebEntity implements Serializable {
    public String title;
    public String url;
    public String hotWordId;
    public boolean isNeedCommonParams = true;

    /** Whether the url is on the app's own server. */
    public boolean isOwnrUrl() {
        return url != null && url.startsWith(UrlBuilder.build(""));
    }
}
