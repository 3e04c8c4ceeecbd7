/*
 * Handles the OK button of the switch-account dialog by logging the user out locally and reopening
 * the login flow with the caller's callback.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.Context;
import android.content.DialogInterface;

class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {
    final ChannelManager owner;

    SwitchAccountConfirmListener(ChannelManager owner, Context context, LoginCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    private final Context context;
    private final LoginCallback callback;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChannelManager.getInstance().loggedIn = false;
        // login checks only the initialized flag, so the screen reopens, and this callback
        // replaces the stored loginCallback.
        ChannelManager.getInstance().login(context, callback);
    }
}
