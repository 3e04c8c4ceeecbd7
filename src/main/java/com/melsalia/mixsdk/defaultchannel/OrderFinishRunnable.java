/*
 * On the UI thread, dismisses the progress dialog and closes PayActivity, whatever the order
 * request returned.
 */
package com.melsalia.mixsdk.defaultchannel;

class OrderFinishRunnable implements Runnable {
    final OrderTask task;

    OrderFinishRunnable(OrderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DialogUtil.dismissProgress();
        this.task.activity.finish();
    }
}
