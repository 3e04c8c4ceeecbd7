/*
 * User plugin contract covering login, logout, switching, exit, account center, float status and
 * extra data; JoyUserAdapter supplies no-op defaults.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.UserExtraData;

/**
 * 用户插件（插件类型 1）
 */
public interface IUser {
    void login();

    void logout();

    void switchLogin();

    void exit();

    boolean showAccountCenter();

    void setFloatStatus(int code);

    void submitExtraData(UserExtraData data);

    String getsdkExtension();

    boolean isSupportMethod(String methodName);
}
