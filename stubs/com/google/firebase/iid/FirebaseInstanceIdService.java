/*
 * Stand-in for Firebase's FirebaseInstanceIdService: a Service whose onTokenRefresh() the app
 * overrides. No push server calls it here; a run calls onTokenRefresh() itself.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
