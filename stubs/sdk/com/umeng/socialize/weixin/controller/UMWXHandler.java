// Stand-in for the Umeng social SDK's UMWXHandler: adds WeChat to the platforms the service signs
// in with; its sign-in then goes to the WeChat stand-in (com.tencent.mm.sdk).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public class UMWXHandler {

	private final String appId;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
	}

	public void addToSocialSDK() {
		UMServiceFactory.addPlatform(SHARE_MEDIA.WEIXIN, appId);
	}
}
