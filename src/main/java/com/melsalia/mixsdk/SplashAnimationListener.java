/*
 * Animation listener that calls the splash activity's startGameActivity when the animation ends;
 * start and repeat events are ignored.
 */
package com.melsalia.mixsdk;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener{
	final SplashActivity splashActivity;

	SplashAnimationListener(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	public void onAnimationEnd(Animation animation) {
		splashActivity.startGameActivity();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
