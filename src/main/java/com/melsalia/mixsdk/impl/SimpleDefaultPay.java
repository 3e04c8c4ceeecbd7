/*
 * Default payment plugin that builds a PayOrder from the current UserSession's id, name and token
 * and from the game's PayParams. It then hands the order to ChannelManager.pay with a
 * DefaultPayCallback that reports the outcome. It answers that every method name is supported.
 */
package com.melsalia.mixsdk.impl;

import android.util.Log;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.defaultchannel.ChannelManager;
import com.melsalia.mixsdk.defaultchannel.PayOrder;
import com.melsalia.mixsdk.defaultchannel.UserSession;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;

public class SimpleDefaultPay implements IPay {
    private static String TAG = "SimpleDefaultPay";

    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }

    @Override
    public void pay(PayParams data) {
        Log.d(TAG, "SimpleDefaultPay pay...");
        PayOrder payOrder = new PayOrder();
        // Account fields come from the UserSession singleton as it stands when pay is called, not
        // from data, which must be non-null.
        payOrder.setUserId(UserSession.getInstance().getUserId());
        payOrder.setUserName(UserSession.getInstance().getUsername());
        payOrder.setToken(UserSession.getInstance().getToken());
        payOrder.setExtension(data.getExtension());

        // The price is cast to int, so a fractional price such as 6.5 would become 6.
        payOrder.setPrice((int) data.getPrice());
        // The coin count is sent as text; for example, 60 becomes "60".
        payOrder.setCoinNum(String.valueOf(data.getCoinNum()));
        payOrder.setProductId(data.getProductId());
        payOrder.setProductName(data.getProductName());
        payOrder.setProductDesc(data.getProductDesc());

        payOrder.setRoleId(data.getRoleId());
        payOrder.setRoleLevel(data.getRoleLevel());
        payOrder.setRoleName(data.getRoleName());

        payOrder.setServerId(data.getServerId());
        payOrder.setServerName(data.getServerName());

        payOrder.setCpOrderId(data.getOrderID());

        ChannelManager.getInstance().pay(JoySDK.getInstance().getContext(), payOrder,new DefaultPayCallback(this));
    }
}
