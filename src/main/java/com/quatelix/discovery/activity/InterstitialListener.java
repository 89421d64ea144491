package com.quatelix.discovery.activity;

import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

/**
 * 插屏广告监听器
 * */
class InterstitialListener implements InterstitialAdListener {

	/**
	 * Every callback logs. A dismissed ad starts loading the next one, so AdShowRunnable finds
	 * it ready later.
	 */
	final RsStaggeredListActivity activity;

	InterstitialListener(final RsStaggeredListActivity rsStaggeredListActivity) {
		this.activity = rsStaggeredListActivity;
	}

	@Override
	public void onAdReady() {
		Log.i("ListViewActivity", "onAdReady");
	}

	@Override
	public void onAdPresent() {
		Log.i("ListViewActivity", "onAdPresent");
	}

	@Override
	public void onAdClick(InterstitialAd ad) {
		Log.i("ListViewActivity", "onAdClick");
	}

	@Override
	public void onAdDismissed() {
		Log.i("ListViewActivity", "onAdDismissed");
		activity.interstitialAd.loadAd();
	}

	@Override
	public void onAdFailed(String reason) {
		Log.i("ListViewActivity", "onAdFailed " + reason);
	}
}
