/*
 * Lazily created singleton that, on init, asks PluginFactory for plugin type 3 and keeps the
 * returned object in mPlugin.
 */
package com.melsalia.mixsdk.plugin;

import com.melsalia.mixsdk.PluginFactory;

/**
 * 分享插件分发（插件类型 3）
 */
public class JoyShare {
    private static JoyShare mShare;
    private Object mPlugin;

    private JoyShare() {
    }

    public static JoyShare getInstance() {
        if (mShare == null) {
            mShare = new JoyShare();
        }
        return mShare;
    }

    public void init() {
        mPlugin = PluginFactory.getInstance().initPlugin(3);
    }
}
