/*
 * Verifies an account-switch result with JoyVerify.auth on a background task, then posts the token
 * as message 999 unless isDestory() reports true.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.utils.BackgroundTask;
import com.melsalia.mixsdk.verify.JoyToken;
import com.melsalia.mixsdk.verify.JoyVerify;

class SwitchAuthTask extends BackgroundTask{

	final JoySDKImp sdk;
	private final String result;

	SwitchAuthTask(JoySDKImp sdk, String result) {
		this.sdk = sdk;
		this.result = result;
	}

	public void run() {
		JoyToken token = JoyVerify.auth(this.result);
		if(!isDestory()) {
			sdk.postMessage(token, 999);
		}
	}
}
