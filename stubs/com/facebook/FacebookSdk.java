package com.facebook;

/**
 * Stand-in for the Facebook login SDK, not the real library: only the members that
 * GoogleFacebookSDK calls.
 */
public final class FacebookSdk {
    private static String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
