/*
 * Robolectric tests of the default channel's pay flow. pay() opens PayActivity; its button creates
 * an order on the pay server and opens WebPayActivity on a signed web pay URL. Leaving that page
 * queries the order and reports either unpaid (code 11) or paid (the pay callback with the order
 * id). The two helpers chain these steps: each builds the next screen from the intent the previous
 * one started. Preconditions are checked before any screen opens.
 */
package com.melsalia.mixsdk.defaultchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.JoyUnityContext;
import com.melsalia.mixsdk.utils.EncryptUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DefaultPayTest extends DefaultChannelTestBase {

    /**
     * Only the price varies; 6 is accepted and 0 is refused by the test server.
     */
    private static String order(int price) {
        return "{\"productId\":\"coin_60\",\"productName\":\"60 coins\",\"productDesc\":\"a bag of 60 coins\",\"price\":" + price
                + ",\"buyNum\":1,\"coinNum\":60,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"hero\","
                + "\"roleLevel\":10,\"vip\":\"0\",\"orderID\":\"cp-1\",\"extension\":\"{}\"}";
    }

    /** pay() as Unity calls it, up to the pay screen. */
    private PayActivity payScreen(JoyUnityContext game, int price) {
        game.pay(order(price));
        // Idling lets pay() start the screen first; setup() then runs that intent's activity up to
        // resumed.
        idle();
        return Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup().get();
    }

    /** The pay screen's button, up to the web pay page it opens. */
    private ActivityController<WebPayActivity> orderPage(PayActivity screen) throws Exception {
        shown(screen, "支付").performClick();
        // The pay screen finishes once the order request is done, and only then has it started the
        // web pay page read next.
        waitFor("pay screen finished", screen::isFinishing);
        return Robolectric.buildActivity(WebPayActivity.class, started(WebPayActivity.class)).setup();
    }

    @Test
    public void payShowsTheOrderAndOpensTheWebPayPage() throws Exception {
        PayActivity screen = payScreen(loggedInGame(), 6);
        assertNotNull(shown(screen, "60 coins"));
        assertNotNull(shown(screen, "a bag of 60 coins"));
        assertNotNull(shown(screen, "价格：6"));

        WebPayActivity page = orderPage(screen).get();

        String orderId = page.getIntent().getStringExtra("order_id");
        // Price 6 is sent as money=600, a factor of 100. The sign is md5 of md5(orderId) +
        // "_aliWeb_" + md5("600").
        String sign = EncryptUtils.md5(EncryptUtils.md5(orderId) + "_aliWeb_" + EncryptUtils.md5("600"));
        // The body and subject are form-encoded, so spaces become '+'.
        assertEquals("http://payapi.qa.paygate.example/pay/aliweb/order-pay?body=a+bag+of+60+coins&subject=60+coins&orderID="
                + orderId + "&money=600&sign=" + sign, shadowOf((WebView) field(page, "webView")).getLastLoadedUrl());
        assertTrue(servers.requests.contains("payapi.qa.paygate.example /pay/order/create"));
        boolean reported = false;
        // The pay event is logged under the EventReporter tag, with the game's own orderID cp-1
        // and the product id.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            reported |= item.msg.contains("action=pay") && item.msg.contains("orderID=cp-1") && item.msg.contains("productId=coin_60");
        }
        assertTrue(reported);
    }

    @Test
    public void aReleaseBuildPaysOverHttps() throws Exception {
        JoyUnityContext game = loggedInGame();
        // Debug is switched off after login but before pay, so the pay and query URLs pick the
        // release host and https at pay time.
        sdkConfigs().put("JOY_DEBUG", "false");

        WebPayActivity page = orderPage(payScreen(game, 6)).get();
        assertTrue(shadowOf((WebView) field(page, "webView")).getLastLoadedUrl().startsWith("https://payapi.paygate.example/pay/aliweb/order-pay?"));
        assertEquals("https://payapi.paygate.example/pay/query/order", page.checkOrderUrl);
    }

    @Test
    public void leavingTheWebPayPageChecksTheOrder() throws Exception {
        ActivityController<WebPayActivity> page = orderPage(payScreen(loggedInGame(), 6));
        String orderId = page.get().getIntent().getStringExtra("order_id");

        // Pausing the page already triggers an order query; the unpaid order gives code 11 and no
        // pay callback.
        page.pause();
        waitFor("unpaid", () -> unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains("{\"code\":11,\"msg\":\"订单未支付\"}"));
        assertTrue(unity(JoyUnityContext.CALLBACK_PAY).isEmpty());

        // The order is marked paid before the page is left again, so the next query reports it
        // paid through the pay callback.
        servers.markPaid(orderId);
        page.stop().destroy();
        waitFor("paid", () -> unity(JoyUnityContext.CALLBACK_PAY).contains(orderId));
    }

    @Test
    public void aRefusedOrderIsReported() throws Exception {
        // A zero price is refused by the server; the code-11 message joins the SDK's prefix with
        // the server's reason.
        shown(payScreen(loggedInGame(), 0), "支付").performClick();

        waitFor("refusal", () -> unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains("{\"code\":11,\"msg\":\"获取订单失败：金额错误\"}"));
    }

    @Test
    public void payIsCheckedForInitNetworkAndLoginInThatOrder() throws Exception {
        JoyUnityContext game = startGame();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        JoySDK.getInstance().onResult(2, "init fail");
        game.pay(order(6));
        idle();
        // With both init and network failing, the init message is what is reported, so init is
        // checked first.
        assertEquals("{\"code\":11,\"msg\":\"\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210\"}",
                unity(JoyUnityContext.CALLBACK_NOR_RESULT).get(1));

        JoySDK.getInstance().onResult(1, "init success");
        game.pay(order(6));
        idle();
        // Once init has succeeded, the missing network is reported next, still as code 11.
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains(
                "{\"code\":11,\"msg\":\"\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\"}"));

        shadowOf(cm).setActiveNetworkInfo(online);
        game.pay(order(6));
        idle();
        // Back online but not logged in, pay is refused with a toast and starts no pay screen.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertNull(started(PayActivity.class));
    }
}
