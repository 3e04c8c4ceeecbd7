/*
 * Handles an account-switch result like DefaultLoginCallback, except that the uid and token JSON
 * goes to JoySDK.onSwitchAccount rather than onLoginResult. Success still reports code 4 with
 * "login success", and errors report code 5 with the channel's message.
 */
package com.melsalia.mixsdk.impl;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.defaultchannel.LoginCallback;
import com.melsalia.mixsdk.utils.JoyUtils;

import java.util.HashMap;
import java.util.Map;

class SwitchLoginCallback implements LoginCallback {
    final DefaultUser owner;

    SwitchLoginCallback(DefaultUser owner) {
        this.owner=owner;
    }

    @Override
    public void onSuccess(String userId, String token, String userName) {
        Map<String,String> map=new HashMap<>();
        map.put("token",token);
        map.put("uid",userId);
        JoySDK.getInstance().onSwitchAccount(JoyUtils.createJsonDataFormHashMap(map));
        JoySDK.getInstance().onResult(4, "login success");
    }

    @Override
    public void onError(String errorMsg) {
        JoySDK.getInstance().onResult(5, errorMsg);
    }
}
