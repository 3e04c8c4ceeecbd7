/*
 * Static readers of device identifiers and network state, combined by getCommonData into one JSON
 * string. Failures are caught inside each reader, which returns "" instead of throwing; getUdid
 * and getNetworkType do not catch exceptions.
 */
package com.melsalia.mixsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceInfo {

    public static String getUdid(Context cx) {
        return Settings.Secure.getString(cx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context cx) {
        try {
            WifiManager wm = (WifiManager) cx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception, such as a missing Wi-Fi service, yields ""; a null address from the
            // system is passed through as null.
            return wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "" when the device refuses it.
     */
    public static String getImei(Context cx) {
        try {
            TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException when the phone-state permission is missing;
            // that case and a null id both give "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType(Context cx) {
        ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both give "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /**
     * Keys: udid, mac, imei, networkType, model, osVersion, appVersion. A null value leaves its
     * key out, since JSONObject.put with null removes the name, and a JSONException keeps the keys
     * already added.
     */
    public static String getCommonData(Context cx) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("udid", getUdid(cx));
            obj.put("mac", getMacAddress(cx));
            obj.put("imei", getImei(cx));
            obj.put("networkType", getNetworkType(cx));
            obj.put("model", Build.MODEL);
            obj.put("osVersion", Build.VERSION.RELEASE);
            obj.put("appVersion", JoyUtils.getAppVersionName(cx));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
