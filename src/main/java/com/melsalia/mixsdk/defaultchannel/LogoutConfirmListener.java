/*
 * Handles the OK button of the logout dialog by clearing the shared logged-in flag and then
 * reporting success to the logout callback.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final ChannelManager owner;

    LogoutConfirmListener(ChannelManager owner, LogoutCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private final LogoutCallback callback;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before the callback runs, so from then on pay shows its not-logged-in toast
        // until a new login.
        ChannelManager.getInstance().loggedIn = false;
        callback.onSuccess();
    }
}
