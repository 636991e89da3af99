package com.cytatro.inews.task.model;

/** The body of the read-task requests (/yuedu/yuedutask, /yuedu/yuedutask/readed_list): empty, the token names the user. */
public final class ReadTaskInfoRequest {
    public static final ReadTaskInfoRequest emptyInstance = new ReadTaskInfoRequest();
}
