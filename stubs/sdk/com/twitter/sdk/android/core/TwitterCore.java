// Stand-in for the Twitter kit (com.twitter.sdk.android.core.TwitterCore): the core kit, started
// through Fabric.with.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

	final TwitterAuthConfig authConfig;

	public TwitterCore(TwitterAuthConfig authConfig) {
		this.authConfig = authConfig;
	}
}
