// Stand-in for the Baidu mobads feeds SDK's BaiduNative: a native ad request. No ad service here,
// so every request answers through onNativeLoad (posted to the main looper) with two plain
// placeholder ads: one with a brand and one with text only, neither with an image.
package com.baidu.mobad.feeds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {

	public interface BaiduNativeNetworkListener {

		void onNativeFail(NativeErrorCode errorCode);

		void onNativeLoad(List<NativeResponse> responses);
	}

	private final BaiduNativeNetworkListener listener;

	public BaiduNative(Activity activity, String adPlaceId, BaiduNativeNetworkListener listener) {
		this.listener = listener;
	}

	public void makeRequest(RequestParameters parameters) {
		final List<NativeResponse> responses = new ArrayList<NativeResponse>();
		responses.add(new NativeResponse("Placeholder Brand", "Placeholder brand ad"));
		responses.add(new NativeResponse("", "Placeholder text ad"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onNativeLoad(responses);
			}
		});
	}
}
