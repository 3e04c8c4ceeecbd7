package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in (Google Play services), not the real library: only the members
 * that GoogleFacebookSDK calls.
 */
public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
