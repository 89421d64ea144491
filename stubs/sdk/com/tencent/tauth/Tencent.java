// Stand-in for the QQ connect SDK (com.tencent.tauth.Tencent). The QQ client counts as installed:
// each share is recorded in com.quatelix.stubs.ShareRecorder and answered, on the main looper,
// with the listener's onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quatelix.stubs.ShareRecorder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class Tencent {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		ShareRecorder.record("qq", params.getString("title"), params.getString("summary"),
				params.getString("targetUrl"), params.getString("imageLocalUrl"));
		answer(listener);
	}

	/**
	 * Qzone takes its images as a list of paths; the first one is recorded.
	 */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		ArrayList<String> images = params.getStringArrayList("imageUrl");
		String image = (images == null || images.isEmpty()) ? null : images.get(0);
		ShareRecorder.record("qzone", params.getString("title"), params.getString("summary"),
				params.getString("targetUrl"), image);
		answer(listener);
	}

	/**
	 * Answers not yet delivered are dropped, as the page that asked is going away.
	 */
	public void releaseResource() {
		handler.removeCallbacksAndMessages(null);
	}

	private void answer(final IUiListener listener) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
			}
		});
	}
}
