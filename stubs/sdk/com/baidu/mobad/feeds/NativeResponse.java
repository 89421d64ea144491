// Stand-in for the Baidu mobads feeds SDK's NativeResponse: one native ad. Here only the plain
// placeholder ads that BaiduNative hands out; handleClick records the ad's text in a static list
// that a test reads with clicks() (and empties with clearClicks()).
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {

	private static final List<String> CLICKS = new ArrayList<String>();

	private final String brandName;
	private final String desc;

	NativeResponse(String brandName, String desc) {
		this.brandName = brandName;
		this.desc = desc;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getDesc() {
		return desc;
	}

	/** The placeholder ads have no image. */
	public String getImageUrl() {
		return null;
	}

	public void handleClick(View view) {
		synchronized (CLICKS) {
			CLICKS.add(desc);
		}
	}

	/** The texts of the clicked ads, oldest click first. */
	public static List<String> clicks() {
		synchronized (CLICKS) {
			return new ArrayList<String>(CLICKS);
		}
	}

	public static void clearClicks() {
		synchronized (CLICKS) {
			CLICKS.clear();
		}
	}
}
