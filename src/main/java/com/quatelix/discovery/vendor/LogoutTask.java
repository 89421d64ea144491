/*
 * A Runnable that logout() runs on a new thread; it calls the shared service's loginout with the
 * manager's static context and passes its listener through.
 */
package com.quatelix.discovery.vendor;

import com.umeng.socialize.controller.listener.SocializeListeners;

class LogoutTask implements Runnable
{
	final SocialLoginManager owner;
	
	private final SocializeListeners.SocializeClientListener listener;
	
	LogoutTask(SocialLoginManager owner, SocializeListeners.SocializeClientListener listener)
	{
		this.owner = owner;
		this.listener = listener;
	}
	
	public void run()
	{
		SocialLoginManager.mUMeng.loginout(SocialLoginManager.mContext, this.listener);
	}
}
