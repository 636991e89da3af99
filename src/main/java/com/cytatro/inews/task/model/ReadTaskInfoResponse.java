package com.cytatro.inews.task.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's read tasks (/yuedu/yuedutask): the task type and the ids of the finished tasks
 * (10001..10009 the days read in a row, 101011..101017 a new user's days); and the reading
 * record (/yuedu/yuedutask/readed_list).
 */
public class ReadTaskInfoResponse {
    @SerializedName("user_task_type")
    public int userTaskType;
    @SerializedName("finished_tasks")
    public List<Integer> finishedTasks = new ArrayList<>();
    @SerializedName("all_money")
    public double allMoney;
    @SerializedName("today_readed_money")
    public double todayReadedMoney;
    @SerializedName("recent_disciple_count")
    public int recentDiscipleCount;
    @SerializedName("avg_day_readed")
    public int avgDayReaded;
    @SerializedName("readed_history")
    public List<ReadHistory> readedHistory;

    private boolean isFinished(int taskId) {
        return finishedTasks != null && finishedTasks.contains(taskId);
    }

    public boolean isTask10001Finished() {
        return isFinished(10001);
    }

    public boolean isTask10002Finished() {
        return isFinished(10002);
    }

    public boolean isTask10003Finished() {
        return isFinished(10003);
    }

    public boolean isTask10004Finished() {
        return isFinished(10004);
    }

    public boolean isTask10005Finished() {
        return isFinished(10005);
    }

    public boolean isTask10006Finished() {
        return isFinished(10006);
    }

    public boolean isTask10007Finished() {
        return isFinished(10007);
    }

    public boolean isTask10008Finished() {
        return isFinished(10008);
    }

    public boolean isTask10009Finished() {
        return isFinished(10009);
    }

    public boolean isTask101011Finished() {
        return isFinished(101011);
    }

    public boolean isTask101012Finished() {
        return isFinished(101012);
    }

    public boolean isTask101013Finished() {
        return isFinished(101013);
    }

    public boolean isTask101014Finished() {
        return isFinished(101014);
    }

    public boolean isTask101015Finished() {
        return isFinished(101015);
    }

    public boolean isTask101016Finished() {
        return isFinished(101016);
    }

    public boolean isTask101017Finished() {
        return isFinished(101017);
    }

    /** A day of the reading record: its date, how many reads were uploaded, the money it gave. */
    public static class ReadHistory {
        public String date;
        public int count;
        public double money;
    }

    /** A day of a read task. */
    public static class ReadTask {
        public boolean isFinished;
        public String createTime;
        public double money;
        /** The task's day: its id's place among the days (10001 the 1st ... 10009 the 30th, 101011 the 1st ...). */
        public int taskId;

        public int taskToDay(ReadTask task) {
            int[] streaks = {1, 3, 6, 9, 12, 15, 18, 21, 30};
            if (task.taskId >= 10001 && task.taskId <= 10009) {
                return streaks[task.taskId - 10001];
            }
            return task.taskId >= 101011 && task.taskId <= 101017 ? task.taskId - 101010 : 0;
        }
    }
}
