package com.quatelix.discovery.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动本地应用（推送消息中的localapp）
 */
public class AppLauncher
{
	private static final String TAG = "AppLauncher";

	/**
	 * Where to go: the package, and its action and/or activity class. Each map entry becomes a
	 * string extra of the intent.
	 */
	public static class LaunchParams
	{
		public String pkgName;
		public String action;
		public String className;
		public Map<String, String> keyAndValueMap = new HashMap<String, String>();
	}

	/**
	 * With neither action nor class, the package's launcher activity is started. A missing
	 * package or activity is logged and nothing starts.
	 */
	public static void startSpecificApp(Context context, LaunchParams params)
	{
		if (context == null || params == null)
		{
			return;
		}
		Intent intent;
		if (StringUtils.isEmpty(params.action) && StringUtils.isEmpty(params.className))
		{
			intent = StringUtils.isEmpty(params.pkgName) ? null
					: context.getPackageManager().getLaunchIntentForPackage(params.pkgName);
		}
		else
		{
			intent = new Intent();
			if (!StringUtils.isEmpty(params.action))
			{
				intent.setAction(params.action);
			}
			if (!StringUtils.isEmpty(params.pkgName))
			{
				if (StringUtils.isEmpty(params.className))
				{
					intent.setPackage(params.pkgName);
				}
				else
				{
					intent.setClassName(params.pkgName, params.className);
				}
			}
		}
		if (intent == null)
		{
			Logger.w(TAG, "no launcher activity in " + params.pkgName);
			return;
		}
		for (Map.Entry<String, String> entry : params.keyAndValueMap.entrySet())
		{
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try
		{
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Logger.w(TAG, "cannot start " + params.pkgName + "/" + params.className + ": " + e.getMessage());
		}
	}
}
