/*
 * Serves as the Unity game's activity and as the bridge between script calls and the SDK. On
 * creation it registers a UnityJoySDKListener for itself, initialises JoySDK with itself and then
 * sends the SDK onCreate. Each lifecycle and result callback goes to JoySDK before the Unity
 * activity's own handling. Methods called from Unity either read a value from JoySDK, JoyUser or
 * Build, or hand an action to runOnMainThread. pay and submitExtraData first turn a JSON string
 * into a PayParams or UserExtraData. sendCallback delivers messages to a fixed GameObject in the
 * Unity scene.
 */
package com.melsalia.mixsdk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JoyUnityContext extends UnityPlayerActivity {
    /**
     * These are the names of methods on the Unity GameObject that receive SDK events.
     * UnitySendMessage looks methods up by name, so each one must match the receiving script
     * exactly.
     */
    public static final String CALLBACK_INIT = "OnInitSuc";
    public static final String CALLBACK_LOGIN = "OnLoginSuc";
    public static final String CALLBACK_SWITCH_LOGIN = "OnSwitchLogin";
    public static final String CALLBACK_LOGOUT = "OnLogout";
    public static final String CALLBACK_PAY = "OnPaySuc";
    public static final String CALLBACK_NOR_RESULT = "OnResult";
    /**
     * The Unity scene must contain a GameObject with exactly this name, parentheses included, for
     * sendCallback to reach anything.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(joysdk_callback)";

    public void nativeLog(String msg) {
        Log.d("JOY_LOG_UNITY", msg);
    }

    /**
     * 是否为调试模式，提供给Unity调用
     */

    public boolean isDebug() {
        return JoySDK.getInstance().isDebug();
    }

    /**
     * call unity callback
     * 
     * @param funtionName
     * @param json
     */
    public void sendCallback(String funtionName, String json) {
        // A null json becomes an empty string, so Unity always receives a string argument.
        String arg;
        if (json != null) {
            arg = json;
        } else {
            arg = "";
        }
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, funtionName,
                arg);
    }

    /** init */

    public void initSDK() {
        // The listener is registered first and onCreate is sent last, after init has received this
        // activity.
        JoySDK.getInstance().setSDKListener(
                new UnityJoySDKListener(
                        this));
        JoySDK.getInstance().init(this);
        JoySDK.getInstance().onCreate();
    }

    /**
     * 退出游戏，提供给Unity调用
     */
    public void exit() {
        // The action is wrapped in a Runnable for runOnMainThread, like every other action method
        // here except setFloatStatus, rather than run on the calling thread.
        JoySDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                JoyUser.getInstance().exit();
            }
        });
    }

    /**
     * 获取AppID，提供给Unity调用
     * 
     * @return
     */
    public int getAppID() {
        return JoySDK.getInstance().getAppID();
    }

    /**
     * 获取AppKey，提供给Unity调用
     * 
     * @return
     */
    public String getAppKey() {
        return JoySDK.getInstance().getAppKey();
    }

    /**
     * 获取游戏版本名称，提供给Unity调用
     * 
     * @return
     */
    public String getAppVersionName() {
        // Uses the Activity that JoySDK returns from getContext, not this object directly.
        return JoyUtils.getAppVersionName(JoySDK.getInstance().getContext());
    }

    /**
     * 获取渠道独立的信息，提供给Unity调用
     * 
     * @return
     */
    public String getCommonInfo() {
        return JoySDK.getInstance().getCommonInfo();
    }

    /**
     * 获取渠道ID，提供给Unity调用
     * 
     * @return
     */
    public int getCurrChannel() {
        return JoySDK.getInstance().getCurrChannel();
    }

    /**
     * 获取渠道名称，提供给Unity调用
     * 
     * @return
     */
    public String getCurrChannelName() {
        return JoySDK.getInstance().getCurrentChannelName();
    }

    /**
     * 获取渠道子标识，提供给Unity调用
     * 
     * @return
     */
    public int getCurrChannelSub() {
        return JoySDK.getInstance().getCurrChannelSub();
    }

    /**
     * 获取子渠道标记名称，提供给Unity调用
     * 
     * @return
     */
    public String getCurrChannelSubName() {
        return JoySDK.getInstance().getCurrentChannelSubName();
    }

    /**
     * 获取设备型号，提供给Unity调用
     * 
     * @return
     */
    public String getDevice() {
        return Build.MODEL;
    }

    /**
     * 获取设备id，提供给Unity调用
     * 
     * @return
     */
    public String getDeviceID() {
        // getDeviceID and getUdid both return JoyUtils.getUdid for the same context;
        // JoySDK.getDeviceID is not used.
        return JoyUtils.getUdid(JoySDK.getInstance().getContext());
    }

    public String getJoySDKVersionCode() {
        return JoySDK.getInstance().getJoySDKVersionCode();
    }

    /**
     * 网络类型（固定返回"NAN"），提供给Unity调用
     * 
     * @return
     */
    public String getNetworkType() {
        // Always returns the constant "NAN"; the SDK's own getNetworkType is never consulted.
        return "NAN";
    }

    /**
     * 获取Android版本，提供给Unity调用
     * 
     * @return
     */
    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSDKExtension() {
        // Reads the extension from JoyUser rather than from JoySDK.getSDKExtension.
        return JoyUser.getInstance().getSdkExt();
    }

    public String getSDKVersionCode() {
        return JoySDK.getInstance().getSDKVersionCode();
    }

    /**
     * 获取设备唯一标识，提供给Unity调用
     * 
     * @return
     */
    public String getUdid() {
        return JoyUtils.getUdid(JoySDK.getInstance().getContext());
    }

    public boolean isSupportAccountCenter() {
        // Each query passes an operation name as a string. These names match the JoyUser methods
        // that the matching actions call, for example "switchLogin" for switchLogin().
        return JoyUser.getInstance().isSupport("showAccountCenter");
    }

    public boolean isSupportExit() {
        return JoyUser.getInstance().isSupport("exit");
    }

    public boolean isSupportLogout() {
        return JoyUser.getInstance().isSupport("logout");
    }

    /**
     * 是否支持切换账号，提供给Unity调用
     * 
     * @return
     */
    public boolean isSupportSwitchLogin() {
        return JoyUser.getInstance().isSupport("switchLogin");
    }

    /**
     * 登录接口，提供给Unity调用
     */
    public void login() {

        JoySDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                JoyUser.getInstance().login();
            }
        });
    }

    /**
     * 登出接口，提供给Unity调用
     */
    public void logout() {

        JoySDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                JoyUser.getInstance().logout();
            }
        });
    }

    /**
     * activity onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees the result before the Unity activity does, the same SDK-first order used by
        // the lifecycle forwards below.
        JoySDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** activity lifecycle */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the Unity player activity is set up before the SDK is
        // initialised with it.
        super.onCreate(savedInstanceState);
        initSDK();
    }

    @Override
    public void onDestroy() {
        // The SDK is told of destruction before super.onDestroy tears down the Unity player.
        JoySDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        JoySDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        JoySDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JoySDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        JoySDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        JoySDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        JoySDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        JoySDK.getInstance().onStop();
        super.onStop();
    }

    /**
     * 账号中心入口，提供给Unity调用
     */
    public void showAccountCenter() {
        JoySDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                JoyUser.getInstance().showAccountCenter();
            }
        });
    }

    /**
     * 切换账号接口，提供给Unity调用
     */
    public void switchLogin() {
        JoySDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                JoyUser.getInstance().switchLogin();
            }
        });
    }

    // game data handle

    private UserExtraData parseGameData(String jsonString) {
        UserExtraData data = new UserExtraData();

        JSONObject jo;
        // Required keys are read with getInt or getString, which throw JSONException when a key is
        // missing or holds the wrong type. That exception makes the method return null, and
        // submitExtraData then drops the data.
        try {
            jo = new JSONObject(jsonString);
            data.setDataType(jo.getInt("dataType"));
            data.setRoleID(jo.getString("roleID"));
            data.setRoleName(jo.getString("roleName"));
            data.setRoleLevel(jo.getString("roleLevel"));
            data.setServerID(jo.getInt("serverID"));
            data.setServerName(jo.getString("serverName"));
            data.setMoneyNum(jo.getInt("moneyNum"));

            // createTime is read as text and converted with Long.parseLong, so "123456" becomes
            // 123456L. A non-numeric value raises NumberFormatException, which the JSONException
            // handler below does not catch.
            data.setCreateRoleTime(Long.parseLong(jo.getString("createTime")));

            // The remaining fields are optional. The opt methods return 0 or an empty string when
            // a key is absent, so these fields never raise an exception.
            data.setProfessionId(jo.optInt("professionId"));
            data.setProfession(jo.optString("profession"));
            data.setGender(jo.optString("gender"));
            data.setPower(jo.optInt("power"));
            data.setPartyid(jo.optInt("partyid"));
            data.setPartyname(jo.optString("partyname"));
            data.setPartyroleid(jo.optInt("partyroleid"));
            data.setPartyrolename(jo.optString("partyrolename"));
            data.setFriend(jo.optString("JsonFriend"));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    private PayParams parsePayParams(String jsonString) {
        PayParams pp = new PayParams();

        // Every key here is required, but any exception is only printed, and the partly filled
        // PayParams is still returned, so pay never receives null. Fields are set in order: if
        // "vip" is missing, orderID and extension keep their defaults while the fields before
        // "vip" are filled.
        try {
            JSONObject jo = new JSONObject(jsonString);

            pp.setProductId(jo.getString("productId"));
            pp.setProductName(jo.getString("productName"));
            pp.setProductDesc(jo.getString("productDesc"));
            pp.setPrice(jo.getInt("price"));
            pp.setBuyNum(jo.getInt("buyNum"));
            pp.setCoinNum(jo.getInt("coinNum"));
            pp.setServerId(jo.getString("serverId"));
            pp.setServerName(jo.getString("serverName"));
            pp.setRoleId(jo.getString("roleId"));
            pp.setRoleName(jo.getString("roleName"));
            pp.setRoleLevel(jo.getInt("roleLevel"));
            pp.setVip(jo.getString("vip"));

            pp.setOrderID(jo.getString("orderID"));
            pp.setExtension(jo.getString("extension"));

        } catch (Exception e) {

            e.printStackTrace();
        }

        return pp;
    }

    /**
     * 支付接口，提供给Unity调用
     */
    public void pay(String jsonString) {
        // Parsing runs on the calling thread and only the pay call goes through runOnMainThread.
        // pp is final so the anonymous Runnable can capture it.
        final PayParams pp = parsePayParams(jsonString);
        JoySDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                JoyPay.getInstance().pay(pp);
            }
        });
    }

    /**
     * 设置浮标状态，提供给Unity调用
     * 
     * @param valueInt 浮标状态
     */
    public void setFloatStatus(int valueInt) {
        // Unlike the other actions, this calls JoyUser directly instead of going through
        // runOnMainThread.
        JoyUser.getInstance().setFloatStatus(valueInt);
    }

    /**
     * 上传游戏数据，提供给Unity调用
     * 
     * @param jsonString
     *            游戏数据
     */
    public void submitExtraData(String jsonString) {
        final UserExtraData data = parseGameData(jsonString);
        // A null result means a required key was missing or malformed, and the submission is
        // skipped; only a stack trace is printed.
        if (data == null) {
            return;
        }

        JoySDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                JoyUser.getInstance().submitExtraData(data);
            }
        });
    }

}
