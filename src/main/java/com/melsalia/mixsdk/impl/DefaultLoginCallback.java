/*
 * Turns a channel login result into JoySDK calls. On success it puts only the token and user id,
 * under "token" and "uid", into a map, converts that to JSON with JoyUtils and passes it to
 * onLoginResult, then reports code 4. On error it reports code 5 with the channel's message.
 */
package com.melsalia.mixsdk.impl;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.defaultchannel.LoginCallback;
import com.melsalia.mixsdk.utils.JoyUtils;

import java.util.HashMap;
import java.util.Map;

class DefaultLoginCallback implements LoginCallback {
    final DefaultUser owner;

    DefaultLoginCallback(DefaultUser owner) {
        this.owner=owner;
    }

    @Override
    public void onSuccess(String userId, String token, String userName) {
        Map<String,String> map=new HashMap<>();
        map.put("token",token);
        map.put("uid",userId);
        // onLoginResult runs before the code 4 result, so listeners get the login data first.
        JoySDK.getInstance().onLoginResult(JoyUtils.createJsonDataFormHashMap(map));
        JoySDK.getInstance().onResult(4, "login success");
    }

    @Override
    public void onError(String errorMsg) {
        JoySDK.getInstance().onResult(5, errorMsg);
    }
}
