// Stand-in for the Baidu mobads SDK's SplashAd: no ad service here, so the splash shows nothing
// and reports itself dismissed (posted to the main looper, after the constructor returns), and
// the app moves on.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

	public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		});
	}
}
