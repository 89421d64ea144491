/*
 * Starts a nearby scan when the refresh button is clicked: the button loses focus and shows a
 * scanning label, the hint text and loading animation change, and a new NearbyLoadTask is
 * executed.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.quatelix.discovery.R;

class NearbyRefreshClickListener implements
		android.view.View.OnClickListener {
	final RsNearbyActivity activity;

	NearbyRefreshClickListener(RsNearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.scanButton.setFocusable(false);
		activity.scanButton.setText(R.string.nearby_scanning);
		activity.scanHintView.setText(R.string.nearby_scanning_hint);
		activity.loadingAnimation.startNow();
		activity.new NearbyLoadTask().execute();
	}

}
