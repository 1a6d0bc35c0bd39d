/*
 * Stand-in for Firebase's FirebaseMessagingService: a Service whose onMessageReceived() the app
 * overrides. No push server calls it here; a run hands it a RemoteMessage itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
