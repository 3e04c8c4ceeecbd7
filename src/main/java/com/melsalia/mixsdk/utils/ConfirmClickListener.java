/*
 * Dialog button handler that finishes the Activity returned by JoySDK's getContext, without
 * dismissing the dialog itself.
 */
package com.melsalia.mixsdk.utils;

import android.content.DialogInterface;

import com.melsalia.mixsdk.JoySDK;

/**
 * 退出确认：结束游戏 Activity
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        JoySDK.getInstance().getContext().finish();
    }
}
