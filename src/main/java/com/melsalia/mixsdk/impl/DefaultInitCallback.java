/*
 * Relays the channel's initialization outcome to JoySDK.onResult: code 1 with "init success" on
 * success, and code 2 with "init fail" on error, dropping the channel's error text.
 */
package com.melsalia.mixsdk.impl;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.defaultchannel.InitCallback;

class DefaultInitCallback implements InitCallback {
    final DefaultUser owner;

    DefaultInitCallback(DefaultUser owner) {
        this.owner=owner;
    }

    @Override
    public void onError(String errorMsg) {
        JoySDK.getInstance().onResult(2, "init fail");
    }

    @Override
    public void onSuccess() {
        JoySDK.getInstance().onResult(1, "init success");
    }
}
