package com.valvobex.travels.jabalpurtourism.push_notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

public class FirebaseIDService extends FirebaseInstanceIdService {
    public static final String TAG = "FirebaseIDService";
    public static String token = "";
    private PrefManager prefManager;

    /**
     * Called when the InstanceID token is updated, including when it is initially generated.
     * The new token is stored in the preferences.
     */
    @Override
    public void onTokenRefresh() {

        prefManager = new PrefManager(this);


        // Get updated InstanceID token.
        token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + token);
        prefManager.setToken(token);
        sendRegistrationToServer(token);
    }

    /**
     * Does nothing; the token is not sent anywhere.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

    }
}
