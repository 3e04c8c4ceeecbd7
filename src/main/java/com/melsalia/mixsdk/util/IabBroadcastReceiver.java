/*
 * Broadcast receiver that forwards each received broadcast to a single listener fixed at
 * construction, ignoring the intent's contents.
 */
package com.melsalia.mixsdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the billing service broadcasts that purchases were updated.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener turns the receiver into a no-op instead of throwing.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
