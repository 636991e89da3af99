/*
 * Data holder that Gson fills from a JSON reply about a reading reward, mapping the keys readed,
 * waited_time and read_award onto camelCase fields; toString prints all six fields for logging.
 */
package com.cytatro.inews.home.tab.article.model;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;

/**
 * 阅读奖励领取响应
 */
public final class YueduAwardResponse implements INoProguard {

    // 获取数目
    public int coin; // 金币
    public double money; // 现金

    /**
     * Gson matches the JSON key "readed", not the field name, so the field can be renamed freely
     * but the annotation value must stay.
     */
    @SerializedName("readed")
    public int readCount; // 已阅读篇数
    @SerializedName("waited_time")
    public int waitedTime;

    public String msg;
    @SerializedName("read_award")
    public int readAward;

    @Override
    public final String toString() {
        return "YueduAwardResponse{" +
                "money=" + money +
                ", coin=" + coin +
                ", readCount=" + readCount +
                ", waitedTime=" + waitedTime +
                ", readAward=" + readAward +
                ", msg='" + msg + '\'' +
                '}';
    }

}
