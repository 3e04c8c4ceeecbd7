/*
 * Background task that posts the saved params to the WebPayActivity's checkOrderUrl and reports
 * through ChannelManager's shared payCallback. A JSON reply whose result is "1" reports success
 * with the order id, and any other result reports the reply's msg. Any exception, including a
 * non-JSON reply or a missing result key, reports the exception message.
 */
package com.melsalia.mixsdk.defaultchannel;

import com.melsalia.mixsdk.utils.BackgroundTask;
import com.melsalia.mixsdk.utils.JoyHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;

class CheckOrderTask extends BackgroundTask {
    final WebPayActivity activity;

    CheckOrderTask(WebPayActivity activity, HashMap<String, String> params, String orderId) {
        this.activity = activity;
        this.params = params;
        this.orderId = orderId;
    }

    private final HashMap<String, String> params;
    private final String orderId;

    @Override
    public void run() {
        try {
            String result = new JoyHttpUtils().httpPostByConnect(this.activity.checkOrderUrl, this.params);
            JSONObject obj = new JSONObject(result);

            if (obj.getString("result").equals("1")) {
                ChannelManager.getInstance().payCallback.onSuccess(this.orderId);
            } else {
                ChannelManager.getInstance().payCallback.onError(obj.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();

            ChannelManager.getInstance().payCallback.onError(e.getMessage());
        }
    }
}
