/*
 * Handles the logout result. On status 200 it first clears the stored name and icon URL and then
 * posts LOGOUT_SUCCEED; any other status posts LOGOUT_FAILED.
 */
package com.quatelix.discovery.vendor;

import android.os.Handler;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LogoutListener implements SocializeListeners.SocializeClientListener
{
	final SocialLoginManager owner;
	
	private final Handler handler;

	LogoutListener(SocialLoginManager owner, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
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
			owner.setIconUrl(null);
			owner.setName(null);
			// The Handler may be null: the stored fields are still cleared, but no message is
			// sent.
			if (handler != null)
			{
				handler.sendEmptyMessage(SocialLoginManager.LOGOUT_SUCCEED);
			}
		}
		else
		{
			if (handler != null)
			{
				handler.sendEmptyMessage(SocialLoginManager.LOGOUT_FAILED);
			}
		}
	}
}
