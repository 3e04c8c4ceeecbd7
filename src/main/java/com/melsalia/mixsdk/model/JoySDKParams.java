/*
 * Read-only view over the key/value map parsed from developer_config.properties; values are
 * trimmed again before numeric or boolean parsing.
 */
package com.melsalia.mixsdk.model;

import java.util.Map;

/**
 * SDK 动态参数：developer_config.properties 的键值
 */
public class JoySDKParams {
    private final Map<String, String> configs;

    public JoySDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        // An absent key throws NullPointerException and a non-number throws NumberFormatException;
        // for example, " 42 " gives 42.
        return Integer.parseInt(configs.get(key).trim());
    }

    /**
     * Null when the key is absent.
     */
    public Boolean getBoolean(String key) {
        String value = configs.get(key);
        // Anything but "true", ignoring case, gives false, so "yes" or "1" is false.
        return value == null ? null : Boolean.valueOf(value.trim());
    }
}
