/*
 * Converts between compact timestamp strings of the form yyyyMMdd'T'HHmmss'Z' and epoch
 * milliseconds, in both directions. Both directions share one SimpleDateFormat, and each caller
 * locks it before use.
 */
package com.quatelix.analytics.util;

import com.quatelix.discovery.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil
{
    final private static String TAG = "RsDateUtil";
    /**
     * Parses and formats in the default time zone. SimpleDateFormat is not thread-safe, so every
     * use synchronizes on this one instance.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'",Locale.getDefault());

    public static long UTC2Millis(String utc)
    {
        long result = 0;

        if (utc == null || utc.length() == 0) {
            return result;
        }

        try
        {
        	synchronized(sdf)
        	{
	            Date d = sdf.parse(utc.trim());
	            // Reads the parsed local fields back as UTC fields, so the digits in the string
	            // are taken as UTC time. Null, empty or unparseable input returns 0.
	            result = Date.UTC(d.getYear(), d.getMonth(), d.getDate(),
	                    d.getHours(), d.getMinutes(), d.getSeconds());
        	}
        }
        catch (Exception e)
        {
            Logger.w(TAG, "parser date exception. utc = " + utc);
        }
        return result;
    }

    /**
     * format date to date string
     * @param date date(long)
     * @return formatted date string
     */
    public static String formatDate(long date)
    {
    	//上面拿到的date加上了系统的timezone的offset，因此这里如果格式化
    	//需要减去（除非将SimpleDateFormat的时区设为UTC）。
    	long modelDate=date - TimeZone.getDefault().getOffset(date);
    	Date d = new Date(modelDate);
    	synchronized(sdf)
    	{
    		return sdf.format(d);
    	}
    }
    /**
     * get local utc date
     * @return  UTC date
     */
    public static long getUTCDate()
    {
        return System.currentTimeMillis();
    }
}
