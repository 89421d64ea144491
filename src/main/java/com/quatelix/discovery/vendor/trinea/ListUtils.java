package com.quatelix.discovery.vendor.trinea;

import java.util.List;

/**
 * List checks.
 */
public class ListUtils {

    /**
     * whether the list is null or has no element
     *
     * @param sourceList
     */
    public static <V> boolean isEmpty(List<V> sourceList) {
        return (sourceList == null || sourceList.size() == 0);
    }
}
