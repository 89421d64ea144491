// Stand-in for the Umeng social SDK's UMQQSsoHandler: adds QQ to the platforms the service signs
// in with.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public class UMQQSsoHandler {

	private final String appId;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
	}

	public void addToSocialSDK() {
		UMServiceFactory.addPlatform(SHARE_MEDIA.QQ, appId);
	}
}
