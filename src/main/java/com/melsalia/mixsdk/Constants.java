/*
 * Shared strings for the SDK: the preferences key and values that record which provider the user
 * last logged in with, and the messages sent with result codes to JoySDK.onResult or shown in a
 * toast.
 */
package com.melsalia.mixsdk;

public class Constants {

    /**
     * Key for the last successful login provider; logout removes it, and an empty value makes
     * login show the chooser dialog.
     */
    public static String LOGIN_WAY = "loginWay";
    public static String LOGIN_WAY_GOOGLE = "google";
    public static String LOGIN_WAY_FACEBOOK = "facebook";

    public static String UPDATE_GOOGLE_SERVICE = "請安裝最新的Google服務";
    public static String FACEBOOK_LOGIN_UNAVAILABLE = "本次測試只開放Google登入";

    public static String INIT_SUCCESS = "初始化成功";
    public static String INIT_FAIL = "初始化失敗";

    public static String LOGIN_SUCCESS = "登入成功";
    public static String LOGIN_FAIL = "登入失敗";
    public static String LOGIN_INIT_FAIL = "登入失敗：初始化失敗";
    public static String LOGIN_FAIL_USER_CANCEL = "取消登入";

    public static String LOGOUT_SUCCESS = "登出成功";
    public static String LOGOUT_FAIL = "登出失敗";

    public static String PAY_SUCCESS = "储值成功";
    public static String PAY_FAIL = "储值失败";
    public static String PAY_INIT_FAIL = "储值失败：初始化失敗";
    public static String PAY_FAIL_VERIFY_FAIL = "储值失败：校驗失敗";
    public static String PAY_FAIL_QUERY_INVENTORY_FAIL = "储值失败： 查詢庫存失敗";
}
