package com.cytatro.inews.home.list.model;

/** A read-award article in a feed: the coins for reading it, the reading time, and whether they were got. */
public class NewArticleReadAwardListModel extends CategoryListModel {
    public int readAwardCount;
    public int readTime;
    public boolean isGotAward;
}
