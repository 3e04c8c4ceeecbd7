/*
 * Contract for the central SDK object that the plugins and callbacks here reach through
 * JoySDK.getInstance(). It groups result and account notifications, access to the host activity,
 * application and channel parameters, and device and app identifiers. It also covers verification
 * URLs and tokens, and hooks named after activity and application lifecycle events.
 */
package com.melsalia.mixsdk.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.verify.JoyToken;

public interface IJoySDK {
    void setActivityCallback(IActivityCallback callback);
    void init(Activity activity);

    void onPause();

    void onResume();

    void onStart();

    /**
     * The callbacks in this package report every outcome here as a numeric code with text: 1 and 2
     * for init, 4 and 5 for login, 8 and 9 for logout, 10 and 11 for pay, and 14 for extra data.
     */
    void onResult(int code, String msg);


    /**
     * Receives the JSON text that DefaultLoginCallback builds from the "token" and "uid" entries.
     */
    void onLoginResult(String loginData);

    /**
     * DefaultLogoutCallback calls this right after reporting code 8.
     */
    void onLogout();

    /**
     * Receives the same kind of uid and token JSON after an account switch.
     */
    void onSwitchAccount(String loginData);

    /**
     * Returns an Activity rather than a plain Context; DefaultUser, SimpleDefaultPay and JoyPay
     * pass it to ChannelManager, Toast and NetworkUtils.
     */
    Activity getContext();

    /**
     * 获取SDK动态参数
     *
     * @return SDK 动态参数
     */
    JoySDKParams getSDKParams();

    /**
     * 获取当前设置的通道ID
     *
     * @return 当前的通道ID
     */
    int getCurrChannel();

    /**
     * 获取当前设置的二级渠道ID
     *
     * @return 当前的二级渠道ID
     */
    int getCurrChannelSub();

    /**
     * 获得当前渠道的的名字
     *
     * @return 当前渠道的名字
     */
    String getCurrentChannelName();

    /**
     * 获取当前的二级渠道名称
     *
     * @return 二级渠道名称
     */
    String getCurrentChannelSubName();

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    String getSDKVersionCode();

    /**
     * 获取当前的网络类型
     *
     * @return 网络类型
     */
    String getNetworkType();

    /**
     * 获取手机imei
     *
     * @return 手机imei
     */
    String getImei();

    /**
     * 获取手机mac地址
     *
     * @return 手机mac地址
     */
    String getMacAddress();

    /**
     * 获取appid
     *
     * @return 返回appid
     */
    int getAppID();

    /**
     * 获取appkey
     *
     * @return 返回appkey
     */
    String getAppKey();

    /**
     * 获取SDK的uid
     *
     * @return 返回uid
     */
    String getSDKUserID();

    /**
     * 获取应用信息
     *
     * @return bundle
     */
    Bundle getMetaData();

    /**
     * 获取手机硬件唯一码
     */
    String getDeviceID();


    /**
     * 是否为debug模式
     */
    Boolean isDebug();

    void exitSDK();

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults);

    void onAppConfigurationChanged(Application application,
                                   Configuration newConfig);

    void onAppCreate(Application application);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getInitURL();

    String getAuthURL();

    JoyToken getUToken();
    boolean isAuth();

    String getJoySDKVersionCode();

    String getRoleLoginURL();

    void setSDKListener(IJoySDKListener mSDKListener);

    void onAppAttachBaseContext(Application application, Context base);

    String getSDKExtension();

    void onRestart();

    void onStop();

    void onDestroy();

    void onCreate();

    void onNewIntent(Intent intent);

    void runOnMainThread(Runnable run);

    String getCommonInfo();

    Application getApplication();
}
