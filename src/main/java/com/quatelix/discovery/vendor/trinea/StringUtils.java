package com.quatelix.discovery.vendor.trinea;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * whether the text is null or has length 0
     *
     * @param str
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }
}
