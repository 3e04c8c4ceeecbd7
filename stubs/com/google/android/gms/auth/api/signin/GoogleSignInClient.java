package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (Google Play services), not the real library: only the members
 * that GoogleFacebookSDK calls. The sign-in screen is started with getSignInIntent and answers with an Intent holding
 * extra "googleSignInAccount" (a GoogleSignInAccount) or "googleSignInStatus" (a Status).
 */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", options.serverClientId);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
