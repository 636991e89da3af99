/*
 * Builds the request body for reporting finished tasks, with one or more task ids packed into a
 * single string field.
 */
package com.cytatro.inews.home.read.upload;

import android.support.annotation.NonNull;

import com.cytatro.common.utils.INoProguard;

import java.util.List;

import unnamed.CollectionUtils;

/**
 * 任务上报接口请求参数
 */
public final class TaskRepostReqeuest implements INoProguard {

    /** 任务id，多个id以"-"连接 */
    public String task_id;


    /**
     * A null argument is stored as the text "null", because String.valueOf is applied.
     */
    public TaskRepostReqeuest(String task_id) {
        this.task_id = String.valueOf(task_id);
    }

    public static TaskRepostReqeuest newInstance(int taskId) {
        return new TaskRepostReqeuest(String.valueOf(taskId));
    }

    public static TaskRepostReqeuest newInstance(String taskId) {
        return new TaskRepostReqeuest(taskId);
    }

    public static TaskRepostReqeuest newInstance(@NonNull List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        // Joins the ids with "-" and adds no trailing separator; for example, [3, 7, 12] gives
        // "3-7-12" and [5] gives "5".
        for (int i = 0, size = CollectionUtils.size(ids); i < size; i++) {
            sb.append(ids.get(i));
            if (i != size-1) {
                sb.append("-");
            }
        }
        return newInstance(sb.toString());
    }
}
