/*
 * Turns the result of a custom-account login into a message for the caller's Handler. Status 200
 * posts LOGIN_SUCCEED and any other status posts LOGIN_FAILED, so the caller handles the result on
 * that Handler's looper thread.
 */
package com.quatelix.discovery.vendor;

import android.os.Handler;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LoginListener implements SocializeListeners.SocializeClientListener
{
	final SocialLoginManager owner;
	private final Handler handler;

	LoginListener(SocialLoginManager owner, Handler handler)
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
		if (status == 200)
		{
			handler.sendEmptyMessage(SocialLoginManager.LOGIN_SUCCEED);
		}
		else
		{
			handler.sendEmptyMessage(SocialLoginManager.LOGIN_FAILED);
		}
	}
}
