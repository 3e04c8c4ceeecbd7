package com.melsalia.mixsdk.listener;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's own Application listener (meta-data JOY_Game_Application), driven by JoyApplication.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
