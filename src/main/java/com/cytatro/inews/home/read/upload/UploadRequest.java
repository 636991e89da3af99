/*
 * Holds the request fields for reporting play statistics; Gson sends awardType under the JSON name
 * award_type.
 */
package com.cytatro.inews.home.read.upload;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;

/**
 * 播放统计上报接口请求参数
 */
public final class UploadRequest implements INoProguard {

    public int id;
    public String cate;
    public long playTime;
    @SerializedName(value = "award_type")
    public int awardType;
}
