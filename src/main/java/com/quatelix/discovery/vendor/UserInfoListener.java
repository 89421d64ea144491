/*
 * Extracts a screen name and a profile image URL from a user-info result. It sends them to the
 * Handler as REQ_USER_INFO_SUCCEED with a String array {name, iconUrl}; every other case sends
 * REQ_USER_INFO_FAILED.
 */
package com.quatelix.discovery.vendor;

import android.os.Handler;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UserInfoListener implements SocializeListeners.UMDataListener
{
	final SocialLoginManager owner;
	private final Handler handler;

	UserInfoListener(SocialLoginManager owner, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public void onStart()
	{
	}
	
	@Override
	public void onComplete(int status, Map<String, Object> info)
	{
		if (status == 200 && info != null)
		{
			String iconUrl = null;
			String name = null;
			// Keys other than screen_name and profile_image_url are ignored.
			for (String key : info.keySet())
			{
				if (key.equals("screen_name"))
				{
					name = info.get(key).toString();
					continue;
				}
				else if (key.equals("profile_image_url"))
				{
					iconUrl = info.get(key).toString();
				}
			}
			
			// Only the name is required. A result with screen_name but no profile_image_url still
			// succeeds, with {name, null}.
			if (name == null)
			{
				this.handler.sendEmptyMessage(SocialLoginManager.REQ_USER_INFO_FAILED);
				return;
			}
			
			this.handler.sendMessage(handler.obtainMessage(SocialLoginManager.REQ_USER_INFO_SUCCEED, new String[] { name, iconUrl }));
		}
		else
		{
			this.handler.sendEmptyMessage(SocialLoginManager.REQ_USER_INFO_FAILED);
		}
	}
}
