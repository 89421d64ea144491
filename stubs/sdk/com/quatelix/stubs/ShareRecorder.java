// Stand-in support: the record of share requests made through the share SDK stand-ins
// (QQ/Qzone, Weibo, ShareSDK Facebook, Twitter, WeChat). No client app exists here, so each
// stand-in records what it was asked to share, and a run or test reads it back.
package com.quatelix.stubs;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request is one String[5]: { platform, title, text, url, image }. Platforms written by the
 * stand-ins: "qq", "qzone", "weibo", "facebook", "twitter", "wechat_session", "wechat_timeline".
 * A missing part is null.
 */
public final class ShareRecorder {

	private static final String TAG = "ShareRecorder";

	private static final List<String[]> REQUESTS = new ArrayList<String[]>();

	private ShareRecorder() {
	}

	public static void record(String platform, String title, String text, String url, String image) {
		synchronized (REQUESTS) {
			REQUESTS.add(new String[] { platform, title, text, url, image });
		}
		Log.i(TAG, platform + " title=" + title + " text=" + text + " url=" + url + " image=" + image);
	}

	/**
	 * A copy of the requests recorded so far, oldest first.
	 */
	public static List<String[]> requests() {
		synchronized (REQUESTS) {
			return new ArrayList<String[]>(REQUESTS);
		}
	}

	public static void clear() {
		synchronized (REQUESTS) {
			REQUESTS.clear();
		}
	}
}
