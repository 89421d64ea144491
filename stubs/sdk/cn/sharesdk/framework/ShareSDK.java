// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the platforms; only Facebook
// is known to the stand-in.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	/**
	 * Null for a platform the stand-in does not know.
	 */
	public static Platform getPlatform(String name) {
		if (Facebook.NAME.equals(name)) {
			return new Facebook();
		}
		return null;
	}
}
