/*
 * Runs a countdown in a started service and, when it ends, posts a notification that opens
 * TaskCenterV2Activity with where_from 1002, then stops itself. Callers use start(), which passes
 * the remaining time as the key_left_timemillis extra; onStartCommand reads it and builds a fresh
 * CountDownTimer each time, and onDestroy cancels whatever timer is still pending.
 */
package com.cytatro.inews.task.taskcenter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cytatro.inews.R;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.task.taskcenter.v1.TaskCenterActivity;
import com.cytatro.inews.task.taskcenter.v2.TaskCenterV2Activity;

import unnamed.NotificationHelper;
import unnamed.ResourceHelper;

/**
 * 后台倒计时服务
 */
public final class TaskRedPacketService extends Service {

    static final String TAG = LogTag.TASK.tagName;

    /**
     * Fallback countdown when no extra is given: the full TaskCenterActivity period, 120000 ms in
     * debug builds and 14400000 ms (4 hours) otherwise.
     */
    private static final long DEFAULT_LEFT_TIMEMILLIS = TaskCenterActivity.COUNT_TIME_MILLIS;
    private long leftTimemillis = DEFAULT_LEFT_TIMEMILLIS;
    private CountDownTimer timer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the previous leftTimemillis, which is the full period if the service
        // was never started with an extra.
        if (intent != null) {
            leftTimemillis = intent.getLongExtra("key_left_timemillis", DEFAULT_LEFT_TIMEMILLIS);
        }

        // Each start replaces the countdown of the one before. Ticks do nothing; only onFinish has
        // an effect, and the service stops after it.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(leftTimemillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showRedPacketNotification();
                stopSelf();
            }
        }.start();
        // START_STICKY lets the system recreate the service with a null intent, so the null check
        // above matters.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // timer is null if the service is destroyed before any start command.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 倒计时结束后通知用户可以领取红包
     */
    private void showRedPacketNotification() {
        String title = ResourceHelper.getString(R.string.task_center_red_packet_title_notification_text);
        String content = ResourceHelper.getString(R.string.task_center_red_packet_content_notification_text);
        Intent intent = new Intent(getApplicationContext(), TaskCenterV2Activity.class);
        intent.putExtra("where_from", 1002);
        // Opening TaskCenterV2Activity with where_from 1002 selects a specific entry path there;
        // the notification id is fixed, so a later reminder replaces an earlier one.
        NotificationHelper.show(getApplicationContext(), 10000, title, content, intent);
    }

    /**
     * leftTimemillis is not checked; a zero or negative value makes the timer finish at once and
     * post the notification immediately.
     */
    public static void start(Context context, long leftTimemillis) {
        Intent intent = new Intent(context, TaskRedPacketService.class);
        intent.putExtra("key_left_timemillis", leftTimemillis);
        context.startService(intent);
    }

}
