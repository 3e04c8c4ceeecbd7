/*
 * Opens the registration page in whatever app handles web links, choosing the test or live address
 * from the SDK's debug flag.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melsalia.mixsdk.JoySDK;

class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isDebug = JoySDK.getInstance().isDebug();

        // The chosen URL is written back to the activity's registerUrl field, so it always
        // reflects the last tap.
        if (isDebug) {
            this.activity.registerUrl = "http://test-www.gameportal.example";
        } else {
            this.activity.registerUrl = "http://www.gameportal.example/";
        }

        Uri uri = Uri.parse(this.activity.registerUrl);
        // If no app can handle ACTION_VIEW for this URL, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.activity.startActivity(intent);
    }
}
