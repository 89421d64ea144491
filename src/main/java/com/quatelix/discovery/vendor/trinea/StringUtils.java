package com.quatelix.discovery.vendor.trinea;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * whether the text is null or has length 0
     *
     * @param text
     */
    public static boolean isEmpty(CharSequence text) {
        return (text == null || text.length() == 0);
    }
}
