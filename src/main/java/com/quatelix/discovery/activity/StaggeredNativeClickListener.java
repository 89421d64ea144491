/*
 * Forwards a click on an ad row to the Baidu native response's handleClick, passing the row view
 * captured at bind time rather than the view the click reports.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

/**
 * 广告自定义单击监听器
 * */
class StaggeredNativeClickListener implements View.OnClickListener {

	private final NativeResponse response;
	private final View view;
	final StaggeredAdapter adapter;

	StaggeredNativeClickListener(final StaggeredAdapter staggeredAdapter, NativeResponse response, View v) {
		this.adapter = staggeredAdapter;
		this.response = response;
		this.view = v;
	}

	@Override
	public void onClick(View v) {
		response.handleClick(view);
	}
}
