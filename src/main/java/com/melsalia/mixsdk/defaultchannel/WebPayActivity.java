/*
 * Shows the payment web page for an order and queries the order's state when the screen leaves.
 * onCreate picks the test or live URLs from the SDK debug flag and loads the pay URL plus the
 * query string built by OrderTask. onPause and onDestroy both call checkOrderState, which signs
 * the order id and starts a CheckOrderTask.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.utils.EncryptUtils;

import java.util.HashMap;

public class WebPayActivity extends Activity {

    private WebView webView;
    private String orderId = "";
    private String alipayUrl;

    String checkOrderUrl;

    /**
     * 检测订单是否支付成功
     */
    private void checkOrderState(final String orderId) {

        // A null or empty id, as when the "order_id" extra is missing, skips the query entirely.
        if (!TextUtils.isEmpty(orderId)) {

            HashMap<String, String> orderIDStateMap = new HashMap<String, String>();

            String orderIDMD5 = EncryptUtils.md5(orderId);

            // The query sign is md5(md5(orderId) + "_query"), sent together with the raw orderID.
            String sign = EncryptUtils.md5(orderIDMD5 + "_" + "query");

            orderIDStateMap.put("orderID", orderId);
            orderIDStateMap.put("sign", sign);

            try {
                CheckOrderTask checkOrderTask = new CheckOrderTask(this, orderIDStateMap, orderId);
                checkOrderTask.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        webView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.addView(webView, params);
        setContentView(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because a window feature cannot be requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean isDebug = JoySDK.getInstance().isDebug();

        if (isDebug) {
            alipayUrl = "http://payapi.qa.paygate.example/pay/aliweb/order-pay?";
            checkOrderUrl = "http://payapi.qa.paygate.example/pay/query/order";
        } else {
            alipayUrl = "https://payapi.paygate.example/pay/aliweb/order-pay?";
            checkOrderUrl = "https://payapi.paygate.example/pay/query/order";
        }

        orderId = this.getIntent().getStringExtra("order_id");
        String params = this.getIntent().getStringExtra("params");
        initView();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigations inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The pay URL already ends in "?", so params is appended directly as the query string.
        webView.loadUrl(alipayUrl + params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closing activity passes through onPause first, so the query also runs there and can
        // start twice per exit.
        checkOrderState(orderId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        checkOrderState(orderId);
    }
}
