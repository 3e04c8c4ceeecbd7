/*
 * Singleton that writes each reported event map to the debug log in its toString form, for example
 * {event=login}; a null map logs "null", and nothing else is done with the data.
 */
package com.melsalia.mixsdk.access;

import android.util.Log;

import java.util.HashMap;

/**
 * 行为日志统计：每个事件写入日志
 */
public class EventReporter {
    private static final String TAG = "EventReporter";
    private static EventReporter instance;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(HashMap<String, String> data) {
        Log.d(TAG, String.valueOf(data));
    }
}
