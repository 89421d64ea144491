package com.quatelix.analytics.main;

import com.quatelix.discovery.main.Configurator;
import com.quatelix.discovery.main.DiscoApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the analytics module. The report URL is the analytics_server tag of the app's
 * default_config.xml, read by the app's Configurator.
 */
public class AnalyticsConfig {
    // queued reports older than this are dropped (7 days)
    private static final long HISTORY_DATA_VALID_TIME = 7 * 24 * 60 * 60 * 1000L;
    // one traffic tick per hour, in milliseconds
    private static final long TRAFFIC_STATS_INTERVAL_TIME = 60 * 60 * 1000L;
    // packages monitored beside the installed (non-system) ones
    private static final List<String> SPEC_APP_LIST = new ArrayList<String>();

    public static String getAnalyticsServerUrl() {
        Configurator configurator = DiscoApp.getInstance().getConfigurator();
        return configurator != null ? configurator.getAnalyticsServerUrl() : null;
    }

    public static long getHistoryDataValidTime() {
        return HISTORY_DATA_VALID_TIME;
    }

    public static long getTrafficStatsIntervalTime() {
        return TRAFFIC_STATS_INTERVAL_TIME;
    }

    public static List<String> getSpecAppList() {
        return SPEC_APP_LIST;
    }
}
