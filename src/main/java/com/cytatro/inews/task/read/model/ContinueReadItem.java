/*
 * Turns read-task records into display rows for a continue-reading list, one row per record in
 * input order. Each row copies the finished flag and time, appends the yuan unit to the money, and
 * takes its title from the task's day number.
 */
package com.cytatro.inews.task.read.model;

import com.cytatro.common.utils.INoProguard;
import com.cytatro.inews.R;
import com.cytatro.inews.task.model.ReadTaskInfoResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ResourceHelper;
import unnamed.StringUtils;

/**
 * 继续阅读任务列表item
 */
public final class ContinueReadItem implements INoProguard
{
    /**
     * 固定标题
     */
    public String title;
    /**
     * 任务完成时间
     */
    public String time;
    /**
     * 领取的红包
     */
    public String money;
    /**
     * true表示红包是完成状态，false表示未完成
     */
    public boolean isFinished;

    /**
     * 将阅读任务转换为列表项
     */
    public static List<ContinueReadItem> convertToReadItem(List<ReadTaskInfoResponse.ReadTask> finishedDays)
    {
        List<ContinueReadItem> items = new ArrayList<>();
        // The bound comes from CollectionUtils.size, and an input with no elements gives an empty,
        // non-null list.
        for (int i = 0; i < CollectionUtils.size(finishedDays); i++)
        {
            final ContinueReadItem item = new ContinueReadItem();
            final ReadTaskInfoResponse.ReadTask day = finishedDays.get(i);

            // 是否完成
            item.isFinished = day.isFinished;
            // 完成时间
            item.time = day.createTime;
            // 红包收益
            item.money = day.money + ResourceHelper.getString(R.string.common_unit_yuan);

            // 按第几天生成标题
            int taskDay = day.taskToDay(day);
            item.title = dayToTitle(taskDay);
            items.add(item);
        }
        return items;
    }

    /**
     * Day 1 gets its own first-finish text and day 0 or less gets an empty title. Any later day,
     * for example 3, is formatted into the numbered template.
     */
    private static String dayToTitle(int day)
    {
        if (day <= 0)
        {
            return "";
        }
        if (day == 1)
        {
            return ResourceHelper.getString(R.string.task_center_continue_read_first_finish_text);
        }
        return StringUtils.format(ResourceHelper.getString(R.string.task_center_continue_read_xxx_finish_text),
                              day);
    }
}
