/*
 * Delivers messages sent through postMessage to JoySDKImp.dispatchMessage on the handler's looper
 * thread.
 */
package com.melsalia.mixsdk;

import android.os.Handler;
import android.os.Message;

class JoySDKHandler extends Handler {
	final JoySDKImp sdk;

	JoySDKHandler(JoySDKImp sdk) {
		this.sdk = sdk;
	}

	@Override
	public void handleMessage(Message msg) {
		sdk.dispatchMessage(msg.obj, msg.what);
	}
}
