/*
 * Holds the request fields for reporting reading time on an image set or article. Gson writes
 * enterTime and leaveTime under the JSON names enterDate and leaveDate.
 */
package com.cytatro.inews.home.read.upload;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;

/**
* 图文阅读统计上报接口请求参数
*/
public final class ImageUploadRequest implements INoProguard {
    public int id;
    public String cate;//图集gif和文章img
    @SerializedName(value = "enterDate")
    public long enterTime;
    @SerializedName(value = "leaveDate")
    public long leaveTime;


    /**
     * Values for cate: gif for image sets and img for articles.
     */
    public static final String CATE_IMAGE_GIF = "gif";
    public static final String CATE_IMAGE_IMG = "img";
}
