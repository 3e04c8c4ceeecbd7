/*
 * Relays channel payment results to JoySDK.onResult: code 10 carrying the channel's order id on
 * success, and code 11 carrying the error message on failure.
 */
package com.melsalia.mixsdk.impl;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.defaultchannel.PayCallback;

class DefaultPayCallback implements PayCallback {
    final SimpleDefaultPay owner;

    DefaultPayCallback(SimpleDefaultPay owner) {
        this.owner=owner;
    }

    @Override
    public void onError(String errorMsg) {
        JoySDK.getInstance().onResult(11, errorMsg);
    }

    @Override
    public void onSuccess(String sdkOrderId) {
        JoySDK.getInstance().onResult(10, sdkOrderId);
    }
}
