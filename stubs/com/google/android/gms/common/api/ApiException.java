package com.google.android.gms.common.api;

/**
 * Stand-in for Google sign-in (Google Play services), not the real library: only the members
 * that GoogleFacebookSDK calls.
 */
public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.getStatusCode() + ": sign-in failed");
    }
}
