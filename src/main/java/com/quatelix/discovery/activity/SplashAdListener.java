package com.quatelix.discovery.activity;

import android.util.Log;

/**
 * 开屏广告监听器
 * */
class SplashAdListener implements com.baidu.mobads.SplashAdListener {

	/**
	 * A dismissed ad goes on through jumpWhenReady, so the loading screen opens once the splash
	 * is in front. A failed ad goes on at once.
	 */
	final RsSplashActivity activity;

	SplashAdListener(final RsSplashActivity rsSplashActivity) {
		this.activity = rsSplashActivity;
	}

	@Override
	public void onAdPresent() {
		Log.i("RsSplashActivity", "onAdPresent");
	}

	@Override
	public void onAdDismissed() {
		Log.i("RsSplashActivity", "onAdDismissed");
		activity.jumpWhenReady();
	}

	@Override
	public void onAdFailed(String reason) {
		Log.i("RsSplashActivity", "onAdFailed " + reason);
		activity.jumpToLoading();
	}

	@Override
	public void onAdClick() {
		Log.i("RsSplashActivity", "onAdClick");
	}
}
