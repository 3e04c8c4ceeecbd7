package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's game activity (the Unity engine is not part of this build): a plain
 * Activity that the SDK's JoyUnityContext extends.
 */
public class UnityPlayerActivity extends Activity {
}
