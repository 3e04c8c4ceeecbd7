/*
 * Talks to the auth server in two steps. initUrl fetches a JSON of endpoint addresses and stores
 * the token-check URL in VERIFY_URL and the role-login URL in JoySubmit. auth then posts signed
 * login parameters and turns the reply into a JoyToken through parseAuthResult, using the SDK's
 * auth URL when initUrl has not stored one. A successful auth also saves the SDK user id in
 * UserData, which JoySubmit later sends as channelUserID.
 */
package com.melsalia.mixsdk.verify;

import android.text.TextUtils;
import android.util.Log;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.model.UserData;
import com.melsalia.mixsdk.utils.DeviceInfo;
import com.melsalia.mixsdk.utils.JoyHttpUtils;
import com.melsalia.mixsdk.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户授权的操作
 * 
 * 
 */
public class JoyVerify {

	private static final String TAG = "JoyVerify";
	/**
	 * Set only by parseInitResult, and only to a non-empty value.
	 */
	static private String VERIFY_URL = null;

	public static JoyToken auth(String params) {
		JoyToken joyt = null;

		try {
			HashMap<String, String> map = new HashMap<>();
			map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			map.put("channelID", String.valueOf(JoySDK.getInstance().getCurrChannel()));
			map.put("appID", String.valueOf(JoySDK.getInstance().getAppID()));
			map.put("subChannelID", String.valueOf(JoySDK.getInstance().getCurrChannelSub()));

			// Signed over timestamp, channelID, appID and subChannelID only; commonData, extension
			// and signature are added after signing.
			String sign = NetworkUtils.sign(map, JoySDK.getInstance().getAppKey());
			map.put("commonData", DeviceInfo.getCommonData(JoySDK.getInstance().getContext()));
			map.put("extension", params);
			map.put("signature", sign);

			// The login status is marked before the request, so it reads CallAuth even if the post
			// then fails.
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallAuth);

			JoyHttpUtils httpUtils = new JoyHttpUtils();
			String result = httpUtils.httpPostByConnect(TextUtils.isEmpty(VERIFY_URL)? JoySDK.getInstance().getAuthURL():VERIFY_URL, map);
			joyt = parseAuthResult(result);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception yields a token with success false and no error message.
			joyt = new JoyToken();
		} 

		return joyt;
	}
	
	
	
	/**
     * 初始化http地址
     * 
     */
	public static  void initUrl() {
		//发送请求，获取地址
		try {
			HashMap<String, String> map = new HashMap<>();
			JoyHttpUtils httpUtils = new JoyHttpUtils();
			// Sent with an empty parameter map; errors are only logged, so auth then falls back to
			// the SDK's default auth URL.
			String result = httpUtils.httpGet(JoySDK.getInstance().getInitURL(), map);
			parseInitResult(result);
		} catch (Exception e) {
			Log.e(TAG, "初始化接口地址请求出错！！----------错误信息start：");
			e.printStackTrace();
			Log.e(TAG, "初始化接口地址请求出错！！----------错误信息end");
		}
	}

	private static void parseInitResult(String result) {
		try {
			if(TextUtils.isEmpty(result)){
				Log.e(TAG,"初始化接口地址出错,返回为空！");
				return;
			}
			JSONObject jObj = new JSONObject(result);
			JSONObject urlObj=null;
			boolean debug=JoySDK.getInstance().isDebug();
			// Debug mode reads the "qa" block, otherwise "online"; if that block is missing,
			// urlObj stays null and the resulting exception is logged by the catch below.
			if (debug) {
				//测试地址
				 urlObj=jObj.optJSONObject("qa");
			}else {
				//正式地址
				 urlObj=jObj.optJSONObject("online");
			}

			// optString gives an empty string for absent keys, which the isEmpty checks below
			// treat as missing, leaving the earlier URL in place.
			String checkUserToken_URL=urlObj.optString("getTokenUrl");
			String roleLogin_URL=urlObj.optString("roleLoginUrl");

			if (!TextUtils.isEmpty(checkUserToken_URL)){
				VERIFY_URL=checkUserToken_URL;
			}else {
				Log.e(TAG,"getTokenUrl=null");
			}

			if (!TextUtils.isEmpty(roleLogin_URL)){
				//角色信息上报的地址
				JoySubmit.setSubmitURL(roleLogin_URL);
			}else {
				Log.e(TAG,"roleLoginUrl=null");
			}

		} catch (Exception e) {
			Log.e(TAG, "初始化接口地址解析出错！！----------错误信息start：");
			e.printStackTrace();
			Log.e(TAG, "初始化接口地址解析出错！！----------错误信息end");
		}
	}



	/**
	 *  解析auth返回的值
	 *
	 */
	private static JoyToken parseAuthResult(String result) {
		JoyToken out = null;
		if (result == null || TextUtils.isEmpty(result)) {
			out = new JoyToken("认证服务器错误");
		}
		else {
			try {
				JSONObject jObj = new JSONObject(result);
				// A missing "code" reads as 0, so such a reply is handled as a success.
				int state = jObj.optInt("code");

				if (state != 0) {
					Log.d(TAG, "auth failed. the state is " + state);
					out = new JoyToken(jObj.optString("msg"));
				}
				else {
					// Throws JSONException when "data" is absent, which is caught below and yields
					// the parse-error token.
					JSONObject data = jObj.getJSONObject("data");

					if (data == null) {
						out = new JoyToken("json 数据为空");
					}
					else {
						out = new JoyToken();
						out.setSuccess(true);
						out.setSdkUserId(data.optString("sdkUid"));
						out.setUserId(data.optString("userID"));
						out.setToken(data.optString("token"));
						out.setExtend(data.optString("extension"));

						//设置userData
						String uid = data.optString("sdkUid");
						// JoySubmit reads this id back as channelUserID when reporting role data.
						UserData.getInstance().setSdkUid(uid);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				out = new JoyToken("解析异常");
			}
		}

		return out;
	}

}
