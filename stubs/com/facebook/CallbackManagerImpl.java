package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook login SDK, not the real library: only the members that
 * GoogleFacebookSDK calls.
 */
public class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final java.util.Map<Integer, Callback> callbacks = new java.util.HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
