package com.quatelix.discovery.vendor.trinea;

import java.util.Map;

/**
 * Map checks.
 */
public class MapUtils {

    /**
     * whether the map is null or has no entry
     *
     * @param sourceMap
     */
    public static <K, V> boolean isEmpty(Map<K, V> sourceMap) {
        return (sourceMap == null || sourceMap.size() == 0);
    }
}
