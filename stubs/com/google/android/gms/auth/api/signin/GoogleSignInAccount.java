package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Stand-in for Google sign-in (Google Play services), not the real library: only the members
 * that GoogleFacebookSDK calls. The signed-in account that the sign-in screen answers with.
 */
public class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
