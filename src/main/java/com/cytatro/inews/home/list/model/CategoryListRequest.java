package com.cytatro.inews.home.list.model;

import com.cytatro.common.utils.INoProguard;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a page of a category's feed: its cate, the ids to leave out, and refreshMode under
 * the key "f" ("1" a top refresh, "2" load more).
 */
public final class CategoryListRequest implements INoProguard {
    public String cate;
    public String ignores;
    @SerializedName("f")
    public String refreshMode;
}
