package com.quatelix.discovery.vendor.trinea;

/**
 * Time helpers.
 */
public class TimeUtils {

    /**
     * current time in milliseconds since the epoch
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
}
