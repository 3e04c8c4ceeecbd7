/*
 * Static helpers for an Android SDK: a SHA-1 hex digest, turning a Map into a JSON string, an exit
 * confirmation dialog, the app's version name, and the OS release string. Calls for device and
 * network details are passed through to DeviceInfo. The methods share no state, and each can be
 * called on its own.
 */
package com.melsalia.mixsdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JoyUtils {

	// sha1加密
    public static String SHA1(String decript) {  
        String sha1String = ""; 
        try {   
            MessageDigest digest = MessageDigest.getInstance("SHA-1");   
            // getBytes uses the platform default charset, whereas EncryptUtils hashes UTF-8 bytes,
            // so the two can differ for non-ASCII text.
            digest.update(decript.getBytes());   
            byte messageDigest[] = digest.digest();   
            // 　创建Hex String   
            StringBuffer hexString = new StringBuffer();   
            // 　字节数组转换为　十六进制 数   
            for (int i = 0; i < messageDigest.length; i++) {   
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);   
                // toHexString drops a leading zero, so bytes below 0x10 get a "0" prepended to
                // keep two digits per byte.
                if (shaHex.length() < 2) {   
                    hexString.append(0);   
                }   
                hexString.append(shaHex);   
            }   
            sha1String = hexString.toString();   
       } catch (NoSuchAlgorithmException e) {  
            // If SHA-1 is unavailable, the empty string set above is returned.
            e.printStackTrace(); 
        }  
        return sha1String;  
    }  
    
    // 根据Map创建json格式数据
    public static String createJsonDataFormHashMap(Map map){
        try {
            JSONObject obj = new JSONObject();
            Set keys = map.keySet();
            Iterator iter = keys.iterator();
            while(iter.hasNext()){
                // Keys are cast to String. A non-String key or a JSON error lands in the catch,
                // and the method returns an empty string.
                String key = (String) iter.next();
                obj.put(key, map.get(key));
            }
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public static void exitSDK(Context cx) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(cx);
		dialog.setTitle("提示");
		dialog.setMessage("确定退出游戏?");
		// Being cancelable, the dialog can also be dismissed with the back key without pressing
		// either button.
		dialog.setCancelable(true);
		dialog.setPositiveButton("确定",new ConfirmClickListener());
		dialog.setNeutralButton("取消",new CancelClickListener());
		dialog.show();
	}
    
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            
            versionName = packageInfo.versionName;
            // A missing or empty version name, or any lookup failure, yields an empty string
            // rather than null.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
	/**
	 * These getters return whatever DeviceInfo returns for the given context.
	 */
	public static String getCommonData(Context cx) {
		return DeviceInfo.getCommonData(cx);
	}
	
	public static String getImei(Context cx) {
		return DeviceInfo.getImei(cx);
	}
	
	public static String getMacAddress(Context cx) {
		return DeviceInfo.getMacAddress(cx);
	}
	
	public static String getNetworkType(Context cx) {
	    return DeviceInfo.getNetworkType(cx);
	}
	
	public static String getOsVersion() {
	    return Build.VERSION.RELEASE;
	}
	
	public static String getUdid(Context cx) {
	    return DeviceInfo.getUdid(cx);
	}
}
