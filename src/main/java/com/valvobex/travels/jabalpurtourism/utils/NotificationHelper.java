/*
 * Posts a notification with the given title and text through NotificationManager. On Android 8.0
 * and later it first creates the channel the notification is posted to. Each call takes its id
 * from a counter shared by all instances.
 */
package com.valvobex.travels.jabalpurtourism.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valvobex.travels.jabalpurtourism.R;

public class NotificationHelper {

    private static final String CHANNEL_ID = "jabalpur_tourism";
    /**
     * Starts at 1 and grows by one per posted notification, so within a process a new notification
     * gets a fresh id and does not replace an earlier one.
     */
    private static int notificationId = 1;

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void createNotification(String title, String message) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        notificationManager.notify(notificationId++, builder.build());
    }
}
