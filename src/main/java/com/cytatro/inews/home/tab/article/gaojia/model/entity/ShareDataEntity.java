package com.cytatro.inews.home.tab.article.gaojia.model.entity;

import com.cytatro.common.utils.INoProguard;

/**
 * What a high-price article is shared with: its category, picture, id, title, link, text, kind of
 * share content and the coins it pays. Carried through a Parcel by ShareDataEntity$$Parcelable.
 */
public class ShareDataEntity implements INoProguard {

    public String cate;
    public String imageUrl;
    public int id;
    public String title;
    public String url;
    public String content;
    public String shareContentType;
    public int coin;

}
