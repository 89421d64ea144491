package com.quatelix.analytics.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatelix.analytics.traffic.TrafficStatsManager;
import com.quatelix.discovery.util.Logger;

/**
 * Receives the traffic alarm that TrafficStatsManager registers and schedules, and runs one
 * traffic tick.
 */
public class RsAlarmReceiver extends BroadcastReceiver {
    private final static String TAG = "RsAnalyticsAlarmReceiver";

    public RsAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d(TAG, "on receive action = " + action);

        if (TrafficStatsManager.TRAFFIC_STAT_ALARM_ACTION.equals(action)) {
            TrafficStatsManager.getInstance().updateTrafficInfo();
        }
    }
}
