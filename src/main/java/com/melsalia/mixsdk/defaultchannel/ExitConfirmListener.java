/*
 * Dialog button handler that asks JoySDK to exit the SDK when pressed, without dismissing the
 * dialog itself.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.DialogInterface;

import com.melsalia.mixsdk.JoySDK;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ChannelManager owner;

    ExitConfirmListener(ChannelManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JoySDK.getInstance().exitSDK();
    }
}
