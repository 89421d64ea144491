/*
 * Logs Baidu banner ad events for the list activity at warning level under an empty tag: switch,
 * show, ready, failure and close are logged, clicks are ignored, and no event touches the
 * activity.
 */
package com.quatelix.discovery.activity;

import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

/**
 * 广告事件监听器
 * */
class AdEventListener implements AdViewListener {

	final RsStaggeredListActivity activity;

	AdEventListener(final RsStaggeredListActivity rsStaggeredListActivity) {
		this.activity = rsStaggeredListActivity;
	}

	@Override
	public void onAdSwitch() {
		Log.w("", "onAdSwitch");
	}

	@Override
	public void onAdShow(JSONObject info) {
		// info must be non-null here, since toString is called on it.
		Log.w("", "onAdShow " + info.toString());
	}

	@Override
	public void onAdReady(AdView adInstance) {
		Log.w("", "onAdReady " + adInstance);
	}

	@Override
	public void onAdFailed(String reason) {
		Log.w("", "onAdFailed " + reason);
	}

	@Override
	public void onAdClick(JSONObject info) {
	}

	@Override
	public void onAdClose(JSONObject info) {
		Log.w("", "onAdClose");
	}
}
