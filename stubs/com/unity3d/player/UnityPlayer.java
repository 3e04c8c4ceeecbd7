package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player: UnitySendMessage would call a method of a game object in the
 * game's scripts; here it logs (tag "Unity") and prints each message instead.
 */
public class UnityPlayer {
    private static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        Log.i(TAG, line);
        System.out.println("UnitySendMessage " + line);
    }
}
