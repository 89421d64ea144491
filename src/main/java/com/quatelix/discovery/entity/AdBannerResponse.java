/*
 * Parses one JSON ad-banner reply into plain fields and exposes them through getters. Callers
 * build an empty instance, call parseResponseString, and should trust the getters only after it
 * returns true. Until then the fields keep their defaults: id -1, default banner type, link ad
 * type and null URLs.
 */
package com.quatelix.discovery.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBannerResponse {

	public static final int BANNER_TYPE_DEFAULT = 0;
	public static final int BANNER_TYPE_FULLSCREEN = 1;
	public static final int BANNER_TYPE_SMALL = 4;
	
	
	public static final int AD_TYPE_LINK  = 0;
	public static final int AD_TYPE_APP   = 1;
	public static final int AD_TYPE_MEDIA = 2;
	
	private static final int ERROR_OK = 0;
	private static final int INVALID_ID = -1;
	
	private int errorCode= 0;
	private int adId = INVALID_ID;
	private int bannerType = BANNER_TYPE_DEFAULT;
	private int adType = AD_TYPE_LINK;
	
	private String exmetricUrl = null;
	private String clickMetricUrl = null;
	private String bannerImageUrl = null; 
	private String bannerLandscapeImageUrl = null;
	private String redirectUrl = null;
	
	public AdBannerResponse()
	{
		
	}
	
	/**
	 * Returns true only when the text is non-empty, parses as JSON, has error 0 and holds every
	 * required key. A missing key or a wrong type throws JSONException, which is printed and
	 * leaves the result false. Fields assigned before the failing key keep their new values, so a
	 * false return can still leave the object partly filled.
	 */
	public boolean parseResponseString(String content)
	{
		boolean result = false;
		JSONObject json;
		
		if (content != null && content.length() != 0)
		{
		  try 
	      {
	        json = new JSONObject(content);
               
	        errorCode = json.getInt("error");
	      
	        if (ERROR_OK == errorCode)
	        {
	        	adId          = json.getInt("id");
	        	bannerType    = json.getInt("banner_type");
	        	exmetricUrl   = json.getString("exmetric_url");
	        	clickMetricUrl = json.getString("clickmetric_url");
	    		bannerImageUrl = json.getString("banner_image_url"); 
	    		adType         = json.getInt("ad_type");
	    	    
	    		// The landscape image and the redirect URL are optional; when a key is absent, its
	    		// field stays null.
	    		if (json.has("banner_image_url_landscape"))
	    		{
	    		   bannerLandscapeImageUrl = json.getString("banner_image_url_landscape");
	    		}
	        		
	       	    if (json.has("redirect_url"))
	    		{
	    		   redirectUrl = json.getString("redirect_url");
	    		}
	    		result = true;
	         }
                
	    } 
	    catch (JSONException e) 
	    {
	    	e.printStackTrace();
	     }
    	 
			
		}
		return result;
	}
	
	public int getId()
	{
		return adId;
	}
	
	public int getBannerType()
	{
		return bannerType;
	}
	
	public int getAdType()
	{
	    return adType;	
	}
	
	public String getExmetricUrl()
	{
	   return exmetricUrl;
	}
	
	public String getClickMetricUrl()
	{
	   return clickMetricUrl;	
	}
	
	public String getBannerImageUrl()
	{
		return bannerImageUrl;
	}
	
	public String getBannerLandscapeImageUrl()
	{
	   return bannerLandscapeImageUrl;	
	}
	
	public String getRedirectUrl()
	{
	   return redirectUrl;
	}
	
}
