/*
 * User plugin that forwards login and logout to the GoogleFacebookSDK singleton and answers yes to
 * every support query.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IUser;

/**
 * User plugin of the Google/Facebook channel: creating it starts GoogleFacebookSDK.
 */
public class GoogleFacebookUser extends JoyUserAdapter implements IUser {

    /**
     * Takes an Activity to fit the getConstructor(Activity.class) lookup in
     * PluginFactory.initPlugin, and initialises the SDK from JoySDK's params at construction.
     */
    public GoogleFacebookUser(Activity context) {
        GoogleFacebookSDK.getInstance().initSDK(JoySDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        GoogleFacebookSDK.getInstance().login();
    }

    @Override
    public void logout() {
        GoogleFacebookSDK.getInstance().logout();
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Returns true for any method name, including ones this class leaves to JoyUserAdapter's
        // empty defaults.
        return true;
    }
}
