package com.google.android.gms.tasks;

/**
 * Stand-in for Google sign-in (Google Play services), not the real library: only the members
 * that GoogleFacebookSDK calls.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
