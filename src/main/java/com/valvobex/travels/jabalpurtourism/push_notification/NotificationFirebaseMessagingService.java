/*
 * Receives Firebase Cloud Messaging messages and, when the stored preference allows notifications,
 * shows the message body as a system notification through NotificationHelper. onMessageReceived
 * reads the preference again for every message, so turning notifications off takes effect from the
 * next message. sendNotification builds a notification itself with NotificationCompat and posts it
 * under the fixed id 1.
 */
package com.valvobex.travels.jabalpurtourism.push_notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.utils.NotificationHelper;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import java.util.ArrayList;

public class NotificationFirebaseMessagingService extends FirebaseMessagingService {
   private static final String TAG = "FCM Service";

    private int notification_id = 1;
    ArrayList<String> list;
    SharedPreferences SP;
    boolean NotificationON_OFF;
    String IMEI = "";


    private PrefManager prefManager;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Created per message rather than once per service, so the read below always sees the
        // current preference value.
        prefManager = new PrefManager(this);
        NotificationHelper notificationHelper = new NotificationHelper(this);

        // A data-only message has no notification part to show.
        if (prefManager.getIsNotificationsAllow() && remoteMessage.getNotification() != null){
            // The title is fixed text; only the body comes from the message's notification
            // payload.
            notificationHelper.createNotification("Jabalpur Tourism", remoteMessage.getNotification().getBody());
        }
    }


    public void sendNotification(String msg){

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Jabalpur ")
                        .setContentText(msg);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Android replaces a posted notification that has the same id, so each call replaces the
        // previous one instead of adding another.
        notificationManager.notify(1, notificationBuilder.build());

    }
}
