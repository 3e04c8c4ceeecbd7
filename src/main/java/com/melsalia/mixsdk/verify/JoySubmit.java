/*
 * Reports a role's login data to a server. submitRoleData picks the submit URL, falling back to
 * the SDK's role-login URL when none is set, and passes only data type 2 to submitLoginData.
 * submitLoginData builds a signed parameter map and posts it from a BackgroundTask. The URL is
 * shared static state that JoyVerify.parseInitResult fills through setSubmitURL, so running
 * initialization first lets the server-provided address win.
 */
package com.melsalia.mixsdk.verify;

import android.text.TextUtils;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.model.UserData;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.BackgroundTask;
import com.melsalia.mixsdk.utils.DeviceInfo;
import com.melsalia.mixsdk.utils.JoyHttpUtils;
import com.melsalia.mixsdk.utils.NetworkUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * 角色数据上报
 *
 */
public class JoySubmit {

	/**
	 * Stays null until setSubmitURL or the fallback in submitRoleData assigns it; the post uses
	 * whatever value it holds when the task runs.
	 */
	static String submitURL = null; // 提交URL

	public static void setSubmitURL(String url) {
		submitURL = url;
	}

	/**
	 * 上报角色登录数据(网络交互，异步)
	 * 
	 */
	private static void submitLoginData(final UserExtraData roleData) {

		new BackgroundTask() {

			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("appID", String.valueOf(JoySDK.getInstance().getAppID()));
					map.put("channelID", String.valueOf(JoySDK.getInstance().getCurrChannel()));
					map.put("subChannelID", String.valueOf(JoySDK.getInstance().getCurrChannelSub()));

					map.put("serverID", String.valueOf(roleData.getServerID()));
					map.put("serverName", roleData.getServerName());

					map.put("channelRoleID", roleData.getRoleID());
					map.put("channelUserID", UserData.getInstance().getSdkUid());
					map.put("roleName", roleData.getRoleName());
					map.put("roleLevel", roleData.getRoleLevel());

					map.put("vipLevel", String.valueOf(roleData.getVipLevel()));
					map.put("balance", String.valueOf(roleData.getMoneyNum()));
					map.put("guildID", String.valueOf(roleData.getPartyid()));
					map.put("guildName", roleData.getPartyname());
					map.put("fighting", String.valueOf(roleData.getPower()));
					// Seconds since the epoch; for example, 12345678 ms becomes 12345.
					map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

					// The signature covers only the entries put so far; commonData and signature
					// are added afterwards and are not part of it.
					String sign = NetworkUtils.sign(map, JoySDK.getInstance().getAppKey());
					map.put("commonData", DeviceInfo.getCommonData(JoySDK.getInstance().getContext()));
					map.put("signature", sign);
					JoyHttpUtils httpUtils = new JoyHttpUtils();
					// The response is ignored, and any failure is only printed, never reported to
					// the caller.
					httpUtils.httpPostByConnect(submitURL, map);

				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}



	/**
	 * 上报角色数据
	 * 
	 */
	public static void submitRoleData(UserExtraData roleData) {
		//检查上报接口，如果没有从平台SDK获取
		if(TextUtils.isEmpty(submitURL)){
			submitURL = JoySDK.getInstance().getRoleLoginURL();
		}

		// Any other data type is dropped without a request.
		if (roleData.getDataType() == 2) { // 登录数据
			submitLoginData(roleData);
		}

	}
}
