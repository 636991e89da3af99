package com.cytatro.inews.home.category.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import unnamed.UrlBuilder;

/**
 * One category of the articles or videos tab, as the server lists it: its key, title, the path
 * its feed is read from, and the ids the feed leaves out. The first article category asks for
 * cate "first" until its first page has loaded, then "index".
 */
@Parcel
public class TabConfig {
    public String cate;
    @SerializedName("cate_key")
    public String cateKey;
    @SerializedName("cate_title")
    public String cateTitle;
    @SerializedName("cate_path_url")
    public String catePathUrl;
    @SerializedName("tab_type")
    public String tabType;
    public int position;
    public String ignores;

    public String getCate() {
        return cate;
    }

    public String getCateKey() {
        return cateKey;
    }

    public String getCateTitle() {
        return cateTitle;
    }

    public String getCatePathUrl() {
        return catePathUrl;
    }

    public String getCateFullUrl() {
        return UrlBuilder.build(catePathUrl);
    }

    public String getIgnores() {
        return ignores;
    }

    public int getPosition() {
        return position;
    }

    public String getTabType() {
        return tabType;
    }

    public boolean isArticleTab() {
        return "article".equals(tabType);
    }

    public boolean isVideoTab() {
        return "video".equals(tabType);
    }

    /** The page's name in statistics. */
    public String pageName() {
        return cateKey;
    }

    public void setCateFirst() {
        cate = "first";
    }

    public void setCateIndex() {
        cate = "index";
    }
}
