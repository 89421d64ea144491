/*
 * Receives the result of a Baidu native ad request for the list activity: a failure is only
 * logged, while a load with at least two responses puts the first into the top ad item and the
 * second into the bottom one, marking both with category type 20, the type StaggeredAdapter
 * renders as an ad row.
 */
package com.quatelix.discovery.activity;

import android.util.Log;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

/**
 * 百度原生广告加载监听器
 * */
class NativeLoadListener implements BaiduNative.BaiduNativeNetworkListener {

	final RsStaggeredListActivity activity;

	NativeLoadListener(final RsStaggeredListActivity rsStaggeredListActivity) {
		this.activity = rsStaggeredListActivity;
	}

	@Override
	public void onNativeFail(NativeErrorCode errorCode) {
		Log.w("ListViewActivity", "onNativeFail reason:" + errorCode.name());
	}

	@Override
	public void onNativeLoad(List<NativeResponse> responses) {
		// 必须确保加载两条【即使取整个列表的前两条】
		if (null != responses && responses.size() > 1) {
			Log.w("ListViewActivity", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" + responses.size());
			activity.adItemTop.setNativeResponse(responses.get(0));
			activity.adItemTop.setCategoryType(20);
			activity.adItemBottom.setNativeResponse(responses.get(1));
			activity.adItemBottom.setCategoryType(20);
		}
	}
}
