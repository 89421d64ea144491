/*
 * Holds a process-wide list of parsed ad banners behind a lazily created singleton. Every list
 * access locks the shared static mSyncBlock. add skips any banner whose id already appears in the
 * list. Reads, writes and removals take positions, so callers must keep indexes within getSize.
 */
package com.quatelix.discovery.entity;

import java.util.ArrayList;
import java.util.Iterator;

public class AdBannerStore {

	private static AdBannerStore mInstance = null;
	private static Object mSyncBlock = new Object();

	private ArrayList<AdBannerResponse> adList = null;

	public AdBannerStore()
	{
	    adList = new ArrayList<AdBannerResponse>();
	}

	public static synchronized AdBannerStore getInstance()
	{
		if (null == mInstance)
		{
			mInstance = new AdBannerStore();
		}
		return mInstance;
	}
	
	public int getSize()
	{
	    synchronized (mSyncBlock)
	    {
		   return (adList == null) ? 0 : adList.size();
	    } 
	}

	/**
	 * Returns null for an empty list. On a non-empty list, an out-of-range pos throws
	 * IndexOutOfBoundsException from ArrayList.get.
	 */
	public AdBannerResponse read(int pos)
	{
		AdBannerResponse ad = null;
		synchronized (mSyncBlock)
		{
			if (adList != null && adList.size() != 0)
			{
				 ad = adList.get(pos);
			}
		}
		return ad;
	}

	public void write(int pos, AdBannerResponse ad)
	{
		synchronized (mSyncBlock)
		{
	       if (adList != null)
	       {
	    	    adList.set(pos, ad);
	       }
	    }
	}

	/**
	 * The duplicate test compares getId only. Two unparsed banners both carry id -1, so the second
	 * one is dropped.
	 */
	public synchronized void add(AdBannerResponse ad)
	{
		if (!this.hasExist(ad))
		{
			synchronized (mSyncBlock)
			{
			  if (adList != null)
			  {
				  this.adList.add(ad);
			  }
			}
		}
	}
	
	public void remove(int pos)
	{
		synchronized (mSyncBlock)
		{
			if (adList != null && adList.size() != 0)
			{
				this.adList.remove(pos);
			}
		}
	}

	public boolean hasExist(AdBannerResponse ad)
	{
		boolean result = false;
		
		if (null != ad)
		{
			synchronized (mSyncBlock)
			{
				Iterator<AdBannerResponse> iterator = adList.iterator();
				while (iterator.hasNext())
				{
					if (iterator.next().getId() == ad.getId())
					{
						result = true;
						break;
					}
			    }
		    }
	    } 

		return result;
	}
	 
	public void clear()
	{
		synchronized (mSyncBlock)
		{
			if (adList != null && adList.size() != 0)
			{
				
			    for (int i = adList.size() - 1; i >= 0; i--)
			    {
				     adList.remove(i);
			    }
			}
		}
	}
	
}
