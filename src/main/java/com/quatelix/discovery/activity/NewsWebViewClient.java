package com.quatelix.discovery.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载监听器
 * */
class NewsWebViewClient extends WebViewClient {

	final RsWebActivity activity;

	NewsWebViewClient(final RsWebActivity rsWebActivity) {
		this.activity = rsWebActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links open in this WebView, not in a browser.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Network images were blocked in initViews so that the text shows first.
		view.getSettings().setBlockNetworkImage(false);
		activity.watermarkImage.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The failed layout replaces the page, as when the screen opens offline.
		activity.webView.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);
		activity.watermarkImage.setVisibility(View.GONE);
		activity.refreshFailedLayout.setVisibility(View.VISIBLE);
	}
}
