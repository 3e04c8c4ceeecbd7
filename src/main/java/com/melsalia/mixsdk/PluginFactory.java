/*
 * Keeps a lazily created singleton that maps plugin types 1 to 3 to class names read from the
 * manifest meta-data keys JOY_PLUGIN_1 to JOY_PLUGIN_3. It builds plugins from that map by
 * reflection. loadPluginInfo must run before initPlugin, since initPlugin only consults the map.
 * getSDKParams, apart from that, decrypts the developer_config.properties asset into key=value
 * pairs.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.utils.EncryptUtils;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件工厂：按 meta-data JOY_PLUGIN_n 创建插件，读取 developer_config.properties
 */
public class PluginFactory {
    private static final String TAG = "PluginFactory";
    private static final String CONFIG_FILE = "developer_config.properties";
    /**
     * Set lazily by getInstance, which does no locking.
     */
    private static PluginFactory instance;

    /**
     * Plugin type to fully qualified class name; filled only by loadPluginInfo.
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        Bundle metaData = getMetaData(context);
        // Cleared first, so a repeated load drops types whose meta-data key is no longer present.
        supportedPlugins.clear();
        // Only types 1, 2 and 3 are looked up; per the interfaces' own comments, IUser is type 1
        // and IPay is type 2.
        for (int type = 1; type <= 3; type++) {
            String className = metaData.getString("JOY_PLUGIN_" + type);
            if (className != null) {
                supportedPlugins.put(type, className);
            }
        }
    }

    public JoySDKParams getSDKParams(Context context) {
        Map<String, String> configs = new HashMap<String, String>();
        try {
            // EncryptUtils reads and decrypts the whole asset into lines. Any failure, such as a
            // missing asset, is logged and the keys parsed so far are kept, so the result is never
            // null.
            List lines = EncryptUtils.getDecryptedAesFileList(new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8"));
            for (Object o : lines) {
                String line = (String) o;
                int split = line.indexOf('=');
                // Splits at the first '=' and trims both sides, so "a = b=c" gives key "a" and
                // value "b=c". Lines with no '=' or a leading '=' are skipped, and a repeated key
                // keeps its last value.
                if (split > 0) {
                    configs.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "read " + CONFIG_FILE + " failed", e);
        }
        return new JoySDKParams(configs);
    }

    /**
     * An empty Bundle when the manifest has no application meta-data.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package only prints the trace; falling through returns an empty
            // Bundle, so callers never get null.
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * A new instance of the configured class, built with the current Activity, or null.
     */
    public Object initPlugin(int type) {
        // Each call makes a fresh instance. The class needs a public constructor taking an
        // Activity, and JoySDK's context is passed to it. A reflection or constructor failure is
        // logged and gives null, just like an unconfigured type.
        String className = supportedPlugins.get(type);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(JoySDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e(TAG, "init plugin " + className + " failed", e);
            return null;
        }
    }
}
