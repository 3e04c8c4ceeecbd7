/*
 * Eleven hooks named after Activity's lifecycle methods, one callback object per listener;
 * ActivityCallbackAdapter gives empty bodies for all of them.
 */
package com.melsalia.mixsdk.listener;

import android.content.Intent;

/**
 * Activity lifecycle events that JoySDKImp forwards to every registered callback.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    /**
     * Takes the same arrays the Activity receives; grantResults lines up with permissions index by
     * index.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
