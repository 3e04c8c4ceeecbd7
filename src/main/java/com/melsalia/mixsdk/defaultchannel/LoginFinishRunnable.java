/*
 * Runs on the UI thread after LoginTask finishes: it closes the progress dialog, then closes
 * LoginActivity on success or shows the activity's stored message otherwise.
 */
package com.melsalia.mixsdk.defaultchannel;

class LoginFinishRunnable implements Runnable {
    final LoginTask owner;

    LoginFinishRunnable(LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DialogUtil.dismissProgress();
        // Success is judged by the shared loggedIn flag that LoginTask sets.
        if (ChannelManager.getInstance().loggedIn) {
            owner.activity.finish();
        } else {
            DialogUtil.showToast(this.owner.activity, this.owner.activity.msg);
        }
    }
}
