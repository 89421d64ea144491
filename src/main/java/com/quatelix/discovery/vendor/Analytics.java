package com.quatelix.discovery.vendor;

import android.content.Context;

import com.quatelix.discovery.util.Logger;

import java.util.Map;

/**
 * 统计分析。每个事件及页面的resume、pause都记录在日志中（tag "Analytics"）。
 */
public class Analytics
{
	private static final String TAG = "Analytics";

	private static Analytics mInstance = null;

	public static synchronized Analytics getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new Analytics();
		}
		return mInstance;
	}

	public void onEvent(Context context, String eventId)
	{
		onEvent(context, eventId, null);
	}

	/**
	 * The context may be null, e.g. when a self-update check runs before the manager has one.
	 */
	public void onEvent(Context context, String eventId, Map<String, String> params)
	{
		Logger.d(TAG, "event " + eventId + (params == null ? "" : " " + params) + " in " + nameOf(context));
	}

	public void onResume(Context context)
	{
		Logger.d(TAG, "resume " + nameOf(context));
	}

	public void onPause(Context context)
	{
		Logger.d(TAG, "pause " + nameOf(context));
	}

	private static String nameOf(Context context)
	{
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}
