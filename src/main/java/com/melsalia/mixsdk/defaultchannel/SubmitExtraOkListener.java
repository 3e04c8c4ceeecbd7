/*
 * Dialog button handler that shows a toast reporting that extra data was submitted, using the
 * Context given at construction.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.Context;
import android.content.DialogInterface;

class SubmitExtraOkListener implements DialogInterface.OnClickListener {
    final ChannelManager owner;

    SubmitExtraOkListener(ChannelManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    private final Context context;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showToast(context, "submit extra data success");
    }
}
