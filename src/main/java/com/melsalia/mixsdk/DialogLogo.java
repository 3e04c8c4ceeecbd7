/*
 * Shows one layout in a non-cancellable-by-touch dialog and keeps its view and Dialog in static
 * fields, so later calls can read the view, change cancelability or dismiss it.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

public class DialogLogo {

    private static View logoView = null;
    /**
     * Kept across dialogs, so a value set through setDialogCancel also applies to the next dialog
     * showDialogchoice creates.
     */
    private static boolean mIsCancelable = false;
    private static Dialog logoDialog;

    /**
     * Returns the piece after the first "=": "a=b" and "a=b=c" both give "b", while input with
     * nothing after "=" throws ArrayIndexOutOfBoundsException.
     */
    public static String retuenStr(String content) {
        String[] key = content.split("=");
        String value = key[1];
        return value;

    }

    /**
     * 方法描述：創建一個Dialog，顯示指定的布局
     *
     * @param mContext     mContext
     * @param themeResId   主題id
     * @param layoutResId  布局id
     * @return 布局的View
     */

    public static View showDialogchoice(Activity mContext, int themeResId, int layoutResId) {

        // Only one dialog is held: a new call replaces logoView and logoDialog without dismissing
        // the previous one.
        logoView = LayoutInflater.from(mContext).inflate(layoutResId, null);
        logoDialog = new Dialog(mContext, themeResId);
        logoDialog.setContentView(logoView);
        logoDialog.setCancelable(mIsCancelable);

        logoDialog.setCanceledOnTouchOutside(false);
        logoDialog.show(); // 使用show()顯示

        return logoView;
    }

    public static View getLogoView() {

        return logoView;
    }

    /**
     * Before any dialog has been shown this does nothing, not even record the flag.
     */
    public static void setDialogCancel(boolean b) {
        if (null != logoDialog) {
            mIsCancelable = b;
            logoDialog.setCancelable(mIsCancelable);
            return;
        }
    }

    /**
     * logoDialog and logoView stay set, so getLogoView still returns the dismissed layout.
     */
    public static void closeDialog() {
        if (null != logoDialog) {
            if (logoDialog.isShowing()) {
                logoDialog.dismiss();
            }
        }
    }

}
