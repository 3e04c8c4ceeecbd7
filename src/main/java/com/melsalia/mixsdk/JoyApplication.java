/*
 * Application subclass that forwards attachBaseContext, onCreate and onConfigurationChanged to the
 * JoySDK singleton, each after the superclass call.
 */
package com.melsalia.mixsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's Application: hands the application events to JoySDK.
 */
public class JoyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is attached before JoySDK sees it; this is the
        // earliest of the three hooks.
        JoySDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JoySDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JoySDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
