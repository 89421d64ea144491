// Stand-in for ShareSDK (cn.sharesdk.framework.Platform). The platform's client counts as
// installed: each share is recorded in com.quatelix.stubs.ShareRecorder and answered, on the main
// looper, with the listener's onComplete.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.quatelix.stubs.ShareRecorder;

import java.util.HashMap;
import java.util.Locale;

public class Platform {

	/** The action code handed to the listener for a share. */
	private static final int ACTION_SHARE = 1;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		ShareRecorder.record(name.toLowerCase(Locale.US), null, null, params.url, null);
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}

	public static class ShareParams {

		int shareType;
		String url;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
