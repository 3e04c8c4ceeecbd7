package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (Google Play services), not the real library: only the members
 * that GoogleFacebookSDK calls.
 */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Reads the sign-in screen's answer: the account, or the failure status as an ApiException.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra("googleSignInAccount");
        if (account != null) {
            return Task.forResult(account);
        }
        Status status = data == null ? null : (Status) data.getParcelableExtra("googleSignInStatus");
        return Task.forException(new ApiException(status != null ? status : new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)));
    }
}
