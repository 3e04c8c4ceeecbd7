/*
 * Click handler for a dialog button that turns the click into a failed logout.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final ChannelManager owner;

    LogoutCancelListener(ChannelManager owner, LogoutCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private final LogoutCallback callback;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was clicked and always reports the fixed message "logout cancel"
        // through onError.
        callback.onError("logout cancel");
    }
}
