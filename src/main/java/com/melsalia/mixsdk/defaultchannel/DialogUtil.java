package com.melsalia.mixsdk.defaultchannel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melsalia.mixsdk.JoySDK;

public class DialogUtil {

    /**
     * Only one progress dialog is tracked at a time; showProgress replaces it and dismissProgress
     * clears it, which is how LoginFinishRunnable and OrderFinishRunnable close the dialog their
     * flow opened.
     */
    private static ProgressDialog progressDialog;

    public static TextView createTextView(Context context, String text, float size, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(size);
        // A color of -1 means keep the TextView's default color.
        if (color != -1) {
            tv.setTextColor(color);
        }
        return tv;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showProgress(Context context, String message, Boolean cancelable) {
        // Any earlier progress dialog is dismissed first so the static reference never loses track
        // of a visible one.
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Positive button reads "确定" (OK) and negative "取消" (Cancel); either listener may be null.
        builder.setPositiveButton("确定", positiveClickListener);
        builder.setNegativeButton("取消", negativeClickListener);
        builder.show();
    }

    public static String decodeUnicode(String theString) {
        char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x > -1; ) {
            int start = theString.indexOf("\\u", (x + 2));
            if (start == -1) {
                aChar = (char) Integer.parseInt(theString.substring((x + 2), len), 16);
            } else {
                aChar = (char) Integer.parseInt(theString.substring((x + 2), start), 16);
            }
            Character c = new Character(aChar);
            outBuffer.append(c.toString());
            x = start;
        }
        return outBuffer.toString();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns an empty string if the package manager cannot find the application's package.
     */
    public static String getVersionName() {

        String versionName = "";
        try {
            PackageInfo packageInfo = JoySDK.getInstance().getContext().getPackageManager().getPackageInfo(JoySDK.getInstance().getApplication().getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;

    }
}
