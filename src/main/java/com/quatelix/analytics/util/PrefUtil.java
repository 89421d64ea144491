package com.quatelix.analytics.util;

import android.content.Context;

import com.quatelix.discovery.vendor.trinea.PreferencesUtils;

/**
 * The module's name for PreferencesUtils (same preferences file), with a long getter that takes a
 * default.
 */
public class PrefUtil extends PreferencesUtils {

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getLong(key, defaultValue);
    }
}
