/*
 * Stand-in for Google Sign-In (play-services-auth): Google Play services and Google's servers are
 * absent here, so no account can really sign in. Just the calls LoginActivity makes. The sign-in
 * request is an Intent that nothing on the device answers; a run, playing the user, answers it
 * with signInResult(id, name, email) as the activity result.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("name"), data.getStringExtra("email")));
    }

    /** The answer to the sign-in request: the account the user chose. */
    public static Intent signInResult(String id, String name, String email) {
        return new Intent(ACTION_SIGN_IN).putExtra("id", id).putExtra("name", name).putExtra("email", email);
    }
}
