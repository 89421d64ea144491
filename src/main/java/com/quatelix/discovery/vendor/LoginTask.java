/*
 * A Runnable that carries one account and listener into a background thread. There it calls the
 * shared social service's login with the manager's static context, and the listener receives the
 * result.
 */
package com.quatelix.discovery.vendor;

import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LoginTask implements Runnable
{
	final SocialLoginManager owner;
	
	private final SnsAccount account;
	private final SocializeListeners.SocializeClientListener listener;
	
	LoginTask(SocialLoginManager owner, SnsAccount account, SocializeListeners.SocializeClientListener listener)
	{
		this.owner = owner;
		this.account = account;
		this.listener = listener;
	}
	
	public void run()
	{
		SocialLoginManager.mUMeng.login(SocialLoginManager.mContext, this.account, this.listener);
	}
}
