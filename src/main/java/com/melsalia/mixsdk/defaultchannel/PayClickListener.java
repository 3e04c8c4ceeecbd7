/*
 * Forwards the pay button tap to PayActivity.pay with the order parameters already held by the
 * activity.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.view.View;

class PayClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.pay(this.activity.payParams);
    }
}
