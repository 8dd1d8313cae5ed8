/*
 * Posts a notification that opens LotteryActivity with "type_from" set to "FROM_NOTIFICATION".
 * Below Android O it uses the framework builder; from O on it registers channel "channel_01" and
 * posts through it.
 */
package com.daltedex.module_plane.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.plane_module.R;

public class NotificationUtil {

    public static void notify(Context context, String title, String content) {
        Intent intent = new Intent(context, LotteryActivity.class);
        intent.putExtra("type_from", "FROM_NOTIFICATION");
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent and
        // refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.icon_for_app)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // Notification id 1 is shared by both branches, so a new notification replaces one
            // still on screen.
            notificationManager.notify(1, notification);
        } else {
            Notification notification = new NotificationCompat.Builder(context)
                    .setChannelId("channel_01")
                    .setSmallIcon(R.drawable.icon_for_app)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("channel_01", BaseUtil.getAppContext().getString(R.string.aap_name), NotificationManager.IMPORTANCE_DEFAULT);
            // On O and later, a notification on an unregistered channel is not shown, so the
            // channel is created before notify. Creating it again with the same id does not add a
            // second channel.
            manager.createNotificationChannel(channel);
            manager.notify(1, notification);
        }
    }
}
