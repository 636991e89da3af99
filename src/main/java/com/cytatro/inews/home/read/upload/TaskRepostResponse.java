/*
 * Holds the reply to a task report: status and error fields, the coin and money awarded, and the
 * task it refers to, all mapped from JSON by Gson.
 */
package com.cytatro.inews.home.read.upload;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;

/**
 * 任务上报接口返回
 */
public final class TaskRepostResponse implements INoProguard {

    public int code;
    public int err;
    /**错误msg*/
    @SerializedName(value = "err_msg")
    public String errMsg;
    public int coin;
    public double money;
    /**任务id*/
    @SerializedName(value = "task_id")
    public int taskId;
    /**任务信息*/
    @SerializedName(value = "task_info")
    public String taskInfo;


}
