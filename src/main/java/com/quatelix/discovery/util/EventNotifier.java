package com.quatelix.discovery.util;

import android.os.Handler;

import java.util.List;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of Handlers that each receive a message code.
 */
public class EventNotifier {
	/** An image finished loading; msg.obj is the image URL. */
	public static final int IMAGE_LOAD_DONE_NOTIFY = 12296;

	private static EventNotifier INSTANCE = null;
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
	public static EventNotifier getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EventNotifier();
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

	public void notify(int msgCode, Object obj)
	{
		if (handlers != null)
		{
			for (Handler h: handlers)
			{
				h.sendMessage(h.obtainMessage(msgCode, obj));
			}
		}
	}
	
	public synchronized boolean register(Handler handler)
	{
		if (handlers == null)
		{
			handlers = new CopyOnWriteArrayList<Handler>();
		}
		if (!containsHandler(handler))
		{
			handlers.add(handler);
		}
		
		// Always returns true, including for a duplicate that was not added.
		return true;
	}
	
	public synchronized void unRegister(Handler handler)
	{
		if (handlers != null)
		{
			handlers.remove(handler);
		}
	}

	public synchronized void clear()
	{
		if (handlers != null)
		{
			handlers.clear();
		}
	}
}
