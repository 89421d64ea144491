/*
 * Mirrors a web page's load progress onto the web activity's progress bar, hiding the bar at 100
 * and showing it for any other value, then lets the default WebChromeClient handling run.
 */
package com.quatelix.discovery.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度监听器
 * */
class WebProgressClient extends WebChromeClient {

	final RsWebActivity activity;

	WebProgressClient(final RsWebActivity rsWebActivity) {
		this.activity = rsWebActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if (100 == newProgress) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
		}

		super.onProgressChanged(view, newProgress);
	}
}
