/*
 * Reports the outcome of removing a platform authorization as a short toast through the manager:
 * status 200 shows the success text, any other status shows the failure text.
 */
package com.quatelix.discovery.vendor;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class DeleteOauthListener implements SocializeListeners.SocializeClientListener
{
	final SocialLoginManager owner;

	DeleteOauthListener(SocialLoginManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onStart()
	{
	}
	
	@Override
	public void onComplete(int status, SocializeEntity entity)
	{
		if (200 == status)
		{
			this.owner.showToast("解除授权成功");
		}
		else
		{
			this.owner.showToast("解除授权失败");
		}
	}
}
