package com.quatelix.analytics.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of Handlers that each receive a message code.
 */
public class HandlerRegistry {
	private static HandlerRegistry INSTANCE = null;
	private List<Handler> handlers = null;
	
	private boolean containsHandler(Handler handler)
	{
		if (handlers == null)
		{
			return false;
		}
		else
		{
			for (Handler h: handlers)
			{
				// Matching is by reference, so one Handler is stored at most once.
				if (h == handler)
				{
					return true;
				}
			}
			
			return false;
		}
	}
	
	/**
	 * The single instance is created on the first call.
	 */
	public static HandlerRegistry getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new HandlerRegistry();
		}
		
		return INSTANCE;
	}
	
	public void notify(int msgCode)
	{
		if (handlers != null)
		{
			for (Handler h: handlers)
			{
				// Each handler gets its own Message carrying msgCode, sent in registration order.
				h.sendMessage(h.obtainMessage(msgCode));
			}
		}
	}
	
	public boolean register(Handler handler)
	{
		if (handlers == null)
		{
			handlers = new ArrayList<Handler>();
		}
		if (!containsHandler(handler))
		{
			handlers.add(handler);
		}
		
		// Always returns true, including for a duplicate that was not added.
		return true;
	}
	
	public void unRegister(Handler handler)
	{
		if (handlers != null)
		{
			handlers.remove(handler);
		}
	}
}
