/*
 * Routes each payment request to the shared GoogleFacebookSDK instance; the activity argument is
 * ignored and every method name counts as supported.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;

public class GoogleFacebookPay implements IPay {

    public GoogleFacebookPay(Activity context) {

    }

    @Override
    public void pay(PayParams data) {
        GoogleFacebookSDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

}
