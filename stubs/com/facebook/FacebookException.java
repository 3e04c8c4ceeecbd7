package com.facebook;

/**
 * Stand-in for the Facebook login SDK, not the real library: only the members that
 * GoogleFacebookSDK calls.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
