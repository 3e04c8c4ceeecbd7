package com.melsalia.mixsdk.utils;

/**
 * 在独立线程中执行 run()
 */
public abstract class BackgroundTask implements Runnable {
    private Thread thread;

    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Whether the task's thread was interrupted.
     */
    public boolean isDestory() {
        return thread != null && thread.isInterrupted();
    }
}
