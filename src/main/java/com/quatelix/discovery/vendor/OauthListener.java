/*
 * Maps every outcome of an OAuth authorization flow to one of two Handler messages. OAUTH_SUCCEED
 * is sent only when the completed bundle carries a non-empty uid. OAUTH_FAILED is sent for an
 * error, a cancel, or a bundle that is null or has no uid.
 */
package com.quatelix.discovery.vendor;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.quatelix.discovery.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class OauthListener implements SocializeListeners.UMAuthListener
{
	final SocialLoginManager owner;
	
	private final Handler handler;
	
	OauthListener(SocialLoginManager owner, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public void onStart(SHARE_MEDIA platform)
	{
	}
	
	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform)
	{
		this.handler.sendEmptyMessage(SocialLoginManager.OAUTH_FAILED);
		// The exception's message is logged after the failure message has already been queued.
		Logger.e(SocialLoginManager.TAG, e.getMessage());
	}
	
	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform)
	{
		// 授权结果中带有uid时视为授权成功
		if (value != null && !TextUtils.isEmpty(value.getString("uid")))
		{
			this.handler.sendEmptyMessage(SocialLoginManager.OAUTH_SUCCEED);
		}
		else
		{
			this.handler.sendEmptyMessage(SocialLoginManager.OAUTH_FAILED);
		}
	}
	
	@Override
	public void onCancel(SHARE_MEDIA platform)
	{
		// A cancel is reported with the same code as a failure, so the caller cannot tell the two
		// apart.
		this.handler.sendEmptyMessage(SocialLoginManager.OAUTH_FAILED);
	}
}
