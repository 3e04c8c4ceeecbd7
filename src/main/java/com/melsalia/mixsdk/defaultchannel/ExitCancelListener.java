/*
 * Dialog button handler that only dismisses the dialog, so choosing it leaves the game running.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final ChannelManager owner;

    ExitCancelListener(ChannelManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
