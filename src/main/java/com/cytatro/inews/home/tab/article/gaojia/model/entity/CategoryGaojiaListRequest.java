/*
 * Request fields for a category list, with refreshMode serialized by Gson under the JSON key "f".
 */
package com.cytatro.inews.home.tab.article.gaojia.model.entity;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;

public final class CategoryGaojiaListRequest implements INoProguard {

    public String cate;
    public String ignores;
    @SerializedName(value = "f")
    public String refreshMode;

}
