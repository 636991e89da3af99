/*
 * Posts a notification on one app channel; tapping it opens the given intent in a new task. The id
 * names the notification and also keys its PendingIntent.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cytatro.inews.R;

/** Posts the app's notifications; a tap opens the given screen. */
public final class NotificationHelper {
    private static final String CHANNEL_ID = "inews";

    public static void show(Context context, int id, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating one that already exists is allowed, so
        // every call creates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Starting an activity from a notification happens outside any task, which needs this
        // flag. The caller's intent is changed in place.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the id as the request code keeps the PendingIntents of different notifications
        // apart. FLAG_UPDATE_CURRENT puts the new intent's extras on a reused one.
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posting with an id that is already shown replaces that notification; auto-cancel removes
        // it once it is tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
