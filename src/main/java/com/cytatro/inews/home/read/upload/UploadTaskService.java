/*
 * Runs report uploads when started with an int task code and supports starting only, not binding.
 * Callers use startTask, and onStartCommand picks the upload that matches the code.
 */
package com.cytatro.inews.home.read.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import unnamed.ReadTaskUploader;

/**
 * 上传任务服务
 */
public class UploadTaskService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startTask(Context context, int task) {
        Intent intent = new Intent(context, UploadTaskService.class);
        intent.putExtra("KEY_TASK", task);
        // startService can throw, for example when the app may not start a background service; the
        // exception is printed and no upload runs.
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as 0. Like 1 or any code other than 2 and 10, it triggers no
            // upload.
            int task = intent.getIntExtra("KEY_TASK", 0);
            switch (task) {
                case 1:
                    break;
                case 2:
                    ReadTaskUploader.upload();
                    break;
                case 10:
                    ReadTaskUploader.uploadPlay();
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
