/*
 * Relays channel logout results: an error reports code 9 with the channel's message, and success
 * reports code 8 and then calls JoySDK.onLogout, in that order.
 */
package com.melsalia.mixsdk.impl;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.defaultchannel.LogoutCallback;

class DefaultLogoutCallback implements LogoutCallback {
    final DefaultUser owner;

    DefaultLogoutCallback(DefaultUser owner) {
        this.owner=owner;
    }

    @Override
    public void onError(String errorMsg) {
        JoySDK.getInstance().onResult(9, errorMsg);
    }

    @Override
    public void onSuccess() {
        JoySDK.getInstance().onResult(8, "logout success");
        JoySDK.getInstance().onLogout();
    }
}
