package com.facebook;

/**
 * Stand-in for the Facebook login SDK, not the real library: only the members that
 * GoogleFacebookSDK calls.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
