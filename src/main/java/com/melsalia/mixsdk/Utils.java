/*
 * Static helpers for purchases. They include a 700 ms repeat-click guard, reading a notify URL
 * from a pay extension, verifying a purchase against a server, and a set of product ids kept in
 * the "data" SharedPreferences of the SDK's Activity.
 */
package com.melsalia.mixsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.util.Purchase;
import com.melsalia.mixsdk.utils.JoyHttpUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	private static final String TAG = "GoogleFacebook";
	
	/**
	 * Shared by all callers. It starts at 0, so the first call sees a large gap and returns false.
	 */
	private static long lastClickTime; 
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();
	    long timeD = time - lastClickTime;
	    boolean flag = true;
	    System.out.println("timeD = " + timeD);
	    // Returns true only when the previous call was 1 to 699 ms earlier, and records the time
	    // in every case. Calls at 1000, 1500 and 2300 ms return false, true (500 ms gap) and false
	    // (800 ms gap).
	    if ( 0 < timeD && timeD < 700) {
	    	flag = true;
	    	lastClickTime = time;
	    } else {
	    	lastClickTime = time;
	    	flag = false;
	    }
	    return flag;   
	}
	
	public static String getVerifyUrl(PayParams data) throws JSONException{
		
		// The extension must be a JSON object holding notifyUrl; otherwise a JSONException reaches
		// the caller.
		String extension = data.getExtension();
		JSONObject jsonObject = new JSONObject(extension);
		return jsonObject.getString("notifyUrl");
	}
	
	public static boolean verifyDeveloperPayload(Purchase p) {
		// Starts at -1, so an empty verifyUrl, a payload that is not JSON or any failure of the
		// request leaves the result false.
		int resultCode = -1;
		String payload = p.getDeveloperPayload();
		String originalJson = p.getOriginalJson();
		String signature = p.getSignature();
		HashMap<String, String> params = new HashMap<String, String>();
		// The purchase JSON and its signature are posted to the verifyUrl taken from the developer
		// payload; only a response code of 0 counts as verified.
		params.put("INAPP_PURCHASE_DATA", originalJson);
		params.put("INAPP_DATA_SIGNATURE", signature);
		// developerPayload 中带有支付验证地址 verifyUrl
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(payload);
			payload = jsonObject.optString("verifyUrl");
			if (!TextUtils.isEmpty(payload)) {
				String resultStr = new JoyHttpUtils().httpPostByConnect(payload, params);
				Log.d(TAG, "verify result===>" + resultStr);
				resultCode = new JSONObject(resultStr).optInt("code");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
		// 返回值为0则认为验证成功
		if (resultCode == 0) {
			return true;
		}

		
		return false;
	}
	
	public static Set<String> getProductIds() {
		SharedPreferences pref = JoySDK.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
		
		// Returns the stored set, or a new empty set when nothing has been stored yet.
		return pref.getStringSet("productIds", new HashSet<String>());
	}
	
	public static void setProductIds(String productId) {
		Set<String> productIds = getProductIds();
		// Adding an id that is already present leaves the set unchanged. The stored set is removed
		// and then written again with the new contents, and commit writes each step synchronously.
		productIds.add(productId);
		SharedPreferences.Editor editor = JoySDK.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.remove("productIds").commit();
		editor.putStringSet("productIds", productIds).commit();
		
	}
	
	
}
