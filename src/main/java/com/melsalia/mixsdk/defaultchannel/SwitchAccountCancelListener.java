/*
 * Dialog button handler for declining an account switch; it only dismisses the dialog, so no
 * switch result is reported from here.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.Context;
import android.content.DialogInterface;

class SwitchAccountCancelListener implements DialogInterface.OnClickListener {
    final ChannelManager owner;

    SwitchAccountCancelListener(ChannelManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    private final Context context;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
