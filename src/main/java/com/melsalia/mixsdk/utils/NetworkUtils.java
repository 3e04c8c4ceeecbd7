/*
 * Static helpers for network requests. One tests for an empty string, one checks for a connected
 * active network, and one signs request parameters by hashing them in key order with the app key
 * appended.
 */
package com.melsalia.mixsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.TreeMap;

public class NetworkUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network instead of failing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * md5 of the entries sorted by key as k=v joined by '&', followed by the app key.
     */
    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap orders the entries by key whatever the caller's map order. For
        // example, {timestamp=9, appID=1001} with key "key" hashes "appID=1001&timestamp=9key".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The app key is appended directly after the last value, with no separator.
        sb.append(appKey);
        return EncryptUtils.md5(sb.toString());
    }
}
