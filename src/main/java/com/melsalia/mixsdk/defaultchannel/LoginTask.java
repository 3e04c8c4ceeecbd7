/*
 * Verifies an account and password against the login URL and parses the JSON reply. It reads a
 * "result" code, and on "1" marks the channel logged in, fills UserSession from the "data" object
 * and reports success through ChannelManager's stored loginCallback. On "0" or on any exception it
 * records a message on the activity and reports an error. Whatever the outcome, it ends by posting
 * LoginFinishRunnable to the UI thread.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.text.TextUtils;

import com.melsalia.mixsdk.utils.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends BackgroundTask {
    final LoginActivity activity;

    LoginTask(LoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    private final String account;
    private final String password;

    @Override
    public void run() {
        try {
            String result = this.activity.verifyLogin(this.activity.loginUrl, this.account, this.password);

            // An empty reply, or any result code other than "1" or "0", calls neither callback
            // method.
            if (!TextUtils.isEmpty(result)) {

                JSONObject obj = new JSONObject(result);

                String resultCode = obj.getString("result");

                if (resultCode.equals("1")) {

                    ChannelManager.getInstance().loggedIn = true;
                    JSONObject data = obj.getJSONObject("data");

                    String uid = data.getString("uid");
                    String accessToken = data.getString("access_token");
                    String username = data.getString("username");

                    UserSession.getInstance().setUserId(uid);
                    UserSession.getInstance().setUsername(username);
                    UserSession.getInstance().setToken(accessToken);

                    ChannelManager.getInstance().loginCallback.onSuccess(uid, accessToken, username);

                }

                if (resultCode.equals("0")) {
                    // The message is also kept on the activity because LoginFinishRunnable shows
                    // it as a toast when loggedIn is false.
                    this.activity.msg = obj.getString("msg");
                    ChannelManager.getInstance().loginCallback.onError(this.activity.msg);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.msg = e.getMessage();
            ChannelManager.getInstance().loginCallback.onError(this.activity.msg);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.msg = e.getMessage();
            ChannelManager.getInstance().loginCallback.onError(this.activity.msg);
        }

        // Reached on every path, including after caught exceptions, so the progress dialog is
        // always dismissed.
        this.activity.runOnUiThread(new LoginFinishRunnable(this));
    }
}
