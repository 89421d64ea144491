package com.quatelix.discovery.vendor;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.quatelix.discovery.util.Logger;

/**
 * 位置信息：取系统最后已知的位置，格式为"经度,纬度"
 */
public class LocationHelper
{
	private static final String TAG = "LocationHelper";

	private static LocationHelper mInstance = null;

	private LocationManager locationManager = null;

	public static synchronized LocationHelper getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new LocationHelper();
		}
		return mInstance;
	}

	public void init(Context context)
	{
		if (context != null)
		{
			Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		}
	}

	/**
	 * The newest last known fix of the enabled providers as "lon,lat". Null before init, without
	 * a fix, or without the location permission.
	 */
	public String getLonLat()
	{
		if (locationManager == null)
		{
			return null;
		}
		Location newest = null;
		try
		{
			for (String provider : locationManager.getProviders(true))
			{
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime()))
				{
					newest = location;
				}
			}
		}
		catch (SecurityException e)
		{
			Logger.w(TAG, "no location permission: " + e.getMessage());
			return null;
		}
		return newest == null ? null : newest.getLongitude() + "," + newest.getLatitude();
	}

	/**
	 * No updates are requested, so nothing runs that needs stopping; the last known location
	 * stays readable.
	 */
	public void release()
	{
	}
}
