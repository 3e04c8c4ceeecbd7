/*
 * Shows the default channel's pay screen for the PayOrder passed in the "pay_params" extra:
 * product name, description, price and a pay button wired to PayClickListener. pay shows a
 * progress message and starts an OrderTask. getOrder posts the order's fields as form params to an
 * order-create endpoint picked by JoySDK's debug flag and returns the raw reply.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.utils.JoyHttpUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 默认渠道的支付界面
 */
public class PayActivity extends Activity {

    PayOrder payParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The extra is required; without it payParams is null and the next lines throw
        // NullPointerException.
        payParams = (PayOrder) getIntent().getSerializableExtra("pay_params");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(DialogUtil.createTextView(this, payParams.getProductName(), 20, -1));
        layout.addView(DialogUtil.createTextView(this, payParams.getProductDesc(), 16, -1));
        // Price is the PayOrder's int shown as is, for example 600 shows 价格：600; no unit
        // conversion happens here.
        layout.addView(DialogUtil.createTextView(this, "价格：" + payParams.getPrice(), 16, -1));

        Button pay = new Button(this);
        pay.setText("支付");
        pay.setOnClickListener(new PayClickListener(this));
        layout.addView(pay);

        setContentView(layout);
    }

    void pay(PayOrder order) {
        DialogUtil.showProgress(this, "正在获取订单...", false);
        new OrderTask(this, order).start();
    }

    String getOrder(PayOrder order) throws IOException {
        String orderUrl;
        // The debug flag is read on every call, so changing it affects the next order.
        if (JoySDK.getInstance().isDebug()) {
            orderUrl = "http://payapi.qa.paygate.example/pay/order/create";
        } else {
            orderUrl = "http://payapi.paygate.example/pay/order/create";
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", order.getUserId());
        params.put("userName", order.getUserName());
        params.put("token", order.getToken());
        params.put("productId", order.getProductId());
        params.put("productName", order.getProductName());
        params.put("productDesc", order.getProductDesc());
        // Int fields become strings because the params map holds Strings; for example, roleLevel
        // 12 is sent as "12".
        params.put("price", String.valueOf(order.getPrice()));
        params.put("coinNum", order.getCoinNum());
        params.put("roleId", order.getRoleId());
        params.put("roleName", order.getRoleName());
        params.put("roleLevel", String.valueOf(order.getRoleLevel()));
        params.put("serverId", order.getServerId());
        params.put("serverName", order.getServerName());
        params.put("cpOrderId", order.getCpOrderId());
        params.put("extension", order.getExtension());
        // Blocks for the request, so it belongs off the main thread; an IOException propagates to
        // the caller.
        return new JoyHttpUtils().httpPostByConnect(orderUrl, params);
    }
}
