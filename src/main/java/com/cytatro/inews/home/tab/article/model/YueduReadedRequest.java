/*
 * Request body naming an item by id and cate, with readed defaulting to 1 so every instance
 * created here marks the item as read.
 */
package com.cytatro.inews.home.tab.article.model;

import com.cytatro.common.utils.INoProguard;

public class YueduReadedRequest implements INoProguard {

    public int id;
    public String cate;
    /**
     * 已阅读
     */
    public int readed = 1;

    /**
     * Leaves id at 0 and cate null; readed is still 1.
     */
    public YueduReadedRequest() {
    }

    public YueduReadedRequest(int id, String cate) {
        this.id = id;
        this.cate = cate;
    }

    public static YueduReadedRequest newInstance(int id, String cate) {
        return new YueduReadedRequest(id, cate);
    }
}
