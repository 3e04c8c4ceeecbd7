package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.verify.JoyToken;

/**
 * Receives the SDK's results; see IJoySDK.onResult for the codes.
 */
public interface IJoySDKListener {
    void onResult(int code, String msg);

    void onAuthResult(JoyToken token);

    void onSwitchAccount(String loginData);

    void onLogout();
}
