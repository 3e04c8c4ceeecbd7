package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook login SDK, not the real library: only the members that
 * GoogleFacebookSDK calls. Routes the login screen's answer (request code 64206) to the registered callback.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
