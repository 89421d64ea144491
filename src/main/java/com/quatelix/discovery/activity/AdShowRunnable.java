/*
 * Shows the activity's interstitial ad if it is ready, and otherwise asks it to load, so a later
 * run of this Runnable can show it.
 */
package com.quatelix.discovery.activity;

/**
 * 显示插屏广告，如果广告还没准备好就发起加载广告请求。
 * */
class AdShowRunnable implements Runnable {

	final RsStaggeredListActivity activity;

	AdShowRunnable(final RsStaggeredListActivity rsStaggeredListActivity) {
		this.activity = rsStaggeredListActivity;
	}

	@Override
	public void run() {
		if (activity.interstitialAd.isAdReady()) {
			activity.interstitialAd.showAd(activity);
		} else {
			activity.interstitialAd.loadAd();
		}
	}
}
