/*
 * Requests an order for a PayOrder, then builds a signed query string and opens it in
 * WebPayActivity. The order reply is JSON with a "result" code. On "1" the sign is
 * md5(md5(orderId) + "_aliWeb_" + md5(amount)). On "0" or on an exception, failure goes to
 * ChannelManager's stored payCallback. PayActivity is finished afterwards in every case.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.Intent;
import android.text.TextUtils;

import com.melsalia.mixsdk.utils.BackgroundTask;
import com.melsalia.mixsdk.utils.EncryptUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

class OrderTask extends BackgroundTask {
    final PayActivity activity;

    OrderTask(PayActivity activity, PayOrder payParams) {
        this.activity = activity;
        this.payParams = payParams;
    }

    private final PayOrder payParams;

    @Override
    public void run() {
        try {
            String orderString = this.activity.getOrder(this.payParams);

            if (!TextUtils.isEmpty(orderString)) {

                JSONObject obj = new JSONObject(orderString);

                String resultCode = obj.getString("result");

                if (resultCode.equals("1")) {
                    JSONObject data = obj.getJSONObject("data");
                    String orderId = data.getString("orderId");
                    String orderIdMd5 = EncryptUtils.md5(orderId);
                    // The amount is price times 100; its text depends on the type getPrice
                    // returns, e.g. an int 6 hashes as "600". The same expression feeds the money
                    // parameter, so the signed amount and the sent amount match.
                    String yuanMd5 = EncryptUtils.md5(String.valueOf(payParams.getPrice() * 100));
                    String sign = EncryptUtils.md5(orderIdMd5 + "_" + "aliWeb" + "_" + yuanMd5);
                    // Only body and subject are URL-encoded as UTF-8; orderID, money and sign are
                    // appended as they are.
                    String params = "body=" + URLEncoder.encode(payParams.getProductDesc(), "UTF-8") + "&subject=" + URLEncoder.encode(payParams.getProductName(), "UTF-8") + "&orderID=" + orderId + "&money=" + payParams.getPrice() * 100
                            + "&sign=" + sign;

                    Intent intent = new Intent(activity, WebPayActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("params", params);
                    activity.startActivity(intent);

                }
                if (resultCode.equals("0")) {
                    String msg = obj.getString("msg");
                    ChannelManager.getInstance().payCallback.onError("获取订单失败：" + msg);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            ChannelManager.getInstance().payCallback.onError(e.getMessage());
        }

        // Runs even after WebPayActivity was started, so PayActivity closes and the web page stays
        // on top.
        activity.runOnUiThread(new OrderFinishRunnable(this));
    }
}
