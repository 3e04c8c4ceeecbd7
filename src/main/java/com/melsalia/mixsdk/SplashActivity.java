/*
 * Shows a plain coloured view and fades it from 30% to full opacity over 1500 ms, with
 * SplashAnimationListener receiving the animation events. startGameActivity opens JoyUnityContext
 * and finishes the splash, so Back does not return to it.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 闪屏：动画结束后进入游戏 Activity
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
        setContentView(splash);

        Animation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1500);
        animation.setAnimationListener(new SplashAnimationListener(this));
        splash.startAnimation(animation);
    }

    public void startGameActivity() {
        startActivity(new Intent(this, JoyUnityContext.class));
        finish();
    }
}
