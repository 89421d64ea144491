// Stand-in for the Umeng social SDK's UMServiceFactory: one UMSocialService per descriptor (the
// app's sign-in descriptor, or a content id for its comments), and the platforms added by the
// SSO handlers (UMQQSsoHandler, UMWXHandler) with their app ids.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();
	private static final Map<SHARE_MEDIA, String> PLATFORMS = new HashMap<SHARE_MEDIA, String>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			SERVICES.put(descriptor, service);
		}
		return service;
	}

	public static synchronized void addPlatform(SHARE_MEDIA platform, String appId) {
		PLATFORMS.put(platform, appId);
	}

	/** The app id the platform was added with, or null when it was never added. */
	static synchronized String getPlatformAppId(SHARE_MEDIA platform) {
		return PLATFORMS.get(platform);
	}
}
