/*
 * Receives SDK results and forwards each one to JoyUnityContext.sendCallback under a callback
 * name. Init and pay results pass msg through unchanged, login results become a JSON object built
 * from the JoyToken, and any other code is wrapped with its msg as JSON. Switch-account data is
 * forwarded as given, and logout sends no payload. The listener holds the game activity it reports
 * to.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.verify.JoyToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns SDK events into Unity callbacks on JoyUnityContext.
 */
public class UnityJoySDKListener implements IJoySDKListener {
    private final JoyUnityContext context;

    public UnityJoySDKListener(JoyUnityContext context) {
        this.context = context;
    }

    @Override
    public void onResult(int code, String msg) {
        // Code 1 goes to the init callback and code 10 to the pay callback, with msg as is. Every
        // other code goes to the general result callback; for example, code 5 with msg "x" sends
        // {"code":5,"msg":"x"}.
        switch (code) {
            case 1:
                context.sendCallback(JoyUnityContext.CALLBACK_INIT, msg);
                break;
            case 10:
                context.sendCallback(JoyUnityContext.CALLBACK_PAY, msg);
                break;
            default:
                JSONObject json = new JSONObject();
                try {
                    json.put("code", code);
                    // A null msg leaves the key out, because JSONObject.put with a null value
                    // removes the name.
                    json.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.sendCallback(JoyUnityContext.CALLBACK_NOR_RESULT, json.toString());
                break;
        }
    }

    @Override
    public void onAuthResult(JoyToken token) {
        // Field names are fixed; a token getter returning null leaves its key out of the JSON, as
        // JSONObject drops null values.
        JSONObject json = new JSONObject();
        try {
            json.put("success", token.isSuccess());
            json.put("userID", token.getUserId());
            json.put("sdkUserID", token.getSdkUserId());
            json.put("username", token.getUserName());
            json.put("sdkUsername", token.getSdkUserName());
            json.put("token", token.getToken());
            json.put("extension", token.getExtend());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.sendCallback(JoyUnityContext.CALLBACK_LOGIN, json.toString());
    }

    @Override
    public void onSwitchAccount(String loginData) {
        context.sendCallback(JoyUnityContext.CALLBACK_SWITCH_LOGIN, loginData);
    }

    @Override
    public void onLogout() {
        // Logout carries no data, so the callback receives null.
        context.sendCallback(JoyUnityContext.CALLBACK_LOGOUT, null);
    }
}
