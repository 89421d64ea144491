// Stand-in for the Baidu mobads SDK's SplashAdListener: the callbacks of a splash ad.
package com.baidu.mobads;

public interface SplashAdListener {

	void onAdPresent();

	void onAdDismissed();

	void onAdFailed(String reason);

	void onAdClick();
}
