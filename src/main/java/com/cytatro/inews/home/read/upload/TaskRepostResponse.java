package com.cytatro.inews.home.read.upload;

import com.cytatro.common.utils.INoProguard;

import unnamed.JsonName;

/**
 * 任务上报接口返回
 */
public final class TaskRepostResponse implements INoProguard {

    public int code;
    public int err;
    /**错误msg*/
    @JsonName(value = "err_msg")
    public String errMsg;
    public int coin;
    public double money;
    /**任务id*/
    @JsonName(value = "task_id")
    public int taskId;
    /**任务信息*/
    @JsonName(value = "task_info")
    public String taskInfo;


}
