package com.quatelix.analytics.traffic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;

import com.quatelix.analytics.entity.AppTrafficManager;
import com.quatelix.analytics.entity.RsAppTrafficEntity;
import com.quatelix.analytics.main.AnalyticsConfig;
import com.quatelix.analytics.main.RsAlarmReceiver;
import com.quatelix.analytics.main.RsAnalyticsApp;
import com.quatelix.analytics.util.AppInfoUtil;
import com.quatelix.analytics.util.DateUtil;
import com.quatelix.discovery.util.Logger;
import com.quatelix.analytics.util.PrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps saved device-wide traffic totals and per-package traffic and usage counters, refreshed on
 * each alarm tick while running.
 */
public class TrafficStatsManager {
    private static final String TAG = "RsTrafficHelpers";

    private static TrafficStatsManager mInstance = new TrafficStatsManager();

    private static final String KEY_PREF_DEV_TRAFFIC_TOTAL_TX = "dev_traffic_total_tx";
    private static final String KEY_PREF_DEV_TRAFFIC_TOTAL_RX = "dev_traffic_total_rx";
    private static final String KEY_PREF_DEV_TRAFFIC_MOBILE_TX = "dev_traffic_mobile_tx";
    private static final String KEY_PREF_DEV_TRAFFIC_MOBILE_RX = "dev_traffic_mobile_rx";

    private long startTotalTx = 0l;
    private long startTotalRx = 0l;
    private long startMobileTx = 0l;
    private long startMobileRx = 0l;
    private boolean baselineLoaded = false;

    private Map<String, TrafficSnapshot> snapshots = new HashMap<String, TrafficSnapshot>();

    /**
     * Returns the installed package list with every configured package that is not already in it
     * appended. A null config list leaves the installed list unchanged.
     */
    private List<String> getMonitoredPkgNames() {
        List<String> pkgNames = AppInfoUtil.getInstalledAppList();

        List<String> specAppList = AnalyticsConfig.getSpecAppList();
        if (specAppList == null) {
            return pkgNames;
        }

        for (String pkg : specAppList) {
            // A package is appended only when it is absent, so a configured package that is also
            // installed appears once.
            int index = pkgNames.indexOf(pkg);
            if (index < 0) {
                pkgNames.add(pkg);
            }
        }

        return pkgNames;
    }

    public static final String TRAFFIC_STAT_ALARM_ACTION = "com.quatelix.action.analytics.traffic.alarmReceiver";

    private RsAlarmReceiver alarmReceiver = null;
    /**
     * Registers the receiver once and reuses it on later calls. The alarm first fires delayMillis
     * from now and then repeats every delayMillis.
     */
    private void scheduleAlarm(long delayMillis) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Open a timer
        if (alarmReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TRAFFIC_STAT_ALARM_ACTION);
            alarmReceiver = new RsAlarmReceiver();
            context.registerReceiver(alarmReceiver, filter);
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.MILLISECOND, (int)delayMillis);

        Intent triggerIntent = new Intent(TRAFFIC_STAT_ALARM_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, triggerIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so ticks can be delayed while it sleeps.
        alarmManager.setRepeating(AlarmManager.RTC, c.getTimeInMillis(), delayMillis, sender);
    }
    private Context getContext() {
        return RsAnalyticsApp.getInstance().getContext();
    }
    /**
     * Builds the same action and request code 0 as scheduleAlarm, so the PendingIntent matches and
     * the alarm set there is the one cancelled.
     */
    private void cancelAlarm() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Close a timer
        Intent triggerIntent = new Intent(TRAFFIC_STAT_ALARM_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, triggerIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        if (alarmReceiver != null) {
            context.unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }
    }

    public static TrafficStatsManager getInstance() {
        return mInstance;
    }

    public long getDevMobileRxBytes() {
        if (getContext() == null) {
            return 0l;
        }

        return PrefUtil.getLong(getContext(), KEY_PREF_DEV_TRAFFIC_MOBILE_RX);
    }

    public long getDevMobileTxBytes() {
        if (getContext() == null) {
            return 0l;
        }

        return PrefUtil.getLong(getContext(), KEY_PREF_DEV_TRAFFIC_MOBILE_TX);
    }

    /**
     * Wi-Fi traffic is derived as saved total minus saved mobile. For example, a total of 1000 and
     * mobile of 300 give 700.
     */
    public long getDevWifiRxBytes() {
        Context context = getContext();
        if (context == null) {
            return 0l;
        }
        long totalRx = PrefUtil.getLong(context, KEY_PREF_DEV_TRAFFIC_TOTAL_RX);
        long mobileRx = PrefUtil.getLong(context, KEY_PREF_DEV_TRAFFIC_MOBILE_RX);

        // With no saved values both reads come back as the same default, so the result is their
        // difference.
        return (totalRx - mobileRx);
    }

    public long getDevWifiTxBytes() {
        Context context = getContext();
        if (context == null) {
            return 0l;
        }
        long totalTx = PrefUtil.getLong(context, KEY_PREF_DEV_TRAFFIC_TOTAL_TX);
        long mobileTx = PrefUtil.getLong(context, KEY_PREF_DEV_TRAFFIC_MOBILE_TX);

        return (totalTx - mobileTx);
    }

    /**
     * Returns 0 when the UID is negative, when the platform reports UNSUPPORTED, or when any
     * exception is thrown.
     */
    public long getPkgRxBytes(String pkgName) {
        long bytes = 0l;
        try {
            int uid = AppInfoUtil.getUID(pkgName);
            if (uid >= 0) {
                long rxBytes = TrafficStats.getUidRxBytes(uid);
                if (TrafficStats.UNSUPPORTED != rxBytes) {    // 不支持就返回0
                    bytes = rxBytes;
                }
            }
        } catch (Exception e) {
        }

        return bytes;
    }

    public long getPkgTxBytes(String pkgName) {
        long bytes = 0l;
        try {
            int uid = AppInfoUtil.getUID(pkgName);
            if (uid >= 0) {
                long txBytes = TrafficStats.getUidTxBytes(uid);
                if (TrafficStats.UNSUPPORTED != txBytes) {   // 不支持就返回0
                    bytes = txBytes;
                }
            }
        } catch (Exception e) {
        }

        return bytes;
    }

    private boolean running = false;

    /**
     * Does nothing without a context or while already running. The first run loads the last saved
     * device totals as the baseline for updateTrafficInfo.
     */
    public void run() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (running) {
            return;
        }
        // These must be loaded before the alarm starts, because each tick adds them to the live
        // counters. A run after stop() keeps the baseline it has: the saved totals already hold
        // the counters since boot.
        if (!baselineLoaded) {
            startTotalTx = PrefUtil.getLong(context, KEY_PREF_DEV_TRAFFIC_TOTAL_TX, 0l);
            startTotalRx = PrefUtil.getLong(context, KEY_PREF_DEV_TRAFFIC_TOTAL_RX, 0l);
            startMobileTx = PrefUtil.getLong(context, KEY_PREF_DEV_TRAFFIC_MOBILE_TX, 0l);
            startMobileRx = PrefUtil.getLong(context,KEY_PREF_DEV_TRAFFIC_MOBILE_RX, 0l);
            baselineLoaded = true;
        }
        Logger.debug(TAG, "dev_last_traffic_total_tx = "+startTotalTx);
        Logger.debug(TAG, "dev_last_traffic_total_rx = "+startTotalRx);
        Logger.debug(TAG, "dev_last_traffic_mobile_tx = "+startMobileTx);
        Logger.debug(TAG, "dev_last_traffic_mobile_rx = "+startMobileRx);
        scheduleAlarm(AnalyticsConfig.getTrafficStatsIntervalTime());
        // Set only after scheduling, so a call with no context leaves the manager stopped and
        // updateTrafficInfo inert.
        running = true;
    }

    public void stop() {
        if (!running) {
            return;
        }
        cancelAlarm();
        running = false;
        // Clearing snapshots makes the next run treat every package as first seen: full counters
        // are added and activeCount is bumped.
        snapshots.clear();
    }


    //定时保存流量统计信息
    public void updateTrafficInfo() {
        if (!running) {
            return;
        }

        Context context = getContext();
        if (context != null) {
            // Each save writes the baseline from run() plus the counter read now. Saves within one
            // run overwrite each other rather than accumulate.
            PrefUtil.putLong(context, KEY_PREF_DEV_TRAFFIC_TOTAL_TX, startTotalTx + TrafficStats.getTotalTxBytes());//设备流量统计
            PrefUtil.putLong(context, KEY_PREF_DEV_TRAFFIC_TOTAL_RX, startTotalRx + TrafficStats.getTotalRxBytes());
            PrefUtil.putLong(context, KEY_PREF_DEV_TRAFFIC_MOBILE_TX, startMobileTx + TrafficStats.getMobileTxBytes());
            PrefUtil.putLong(context, KEY_PREF_DEV_TRAFFIC_MOBILE_RX, startMobileRx + TrafficStats.getMobileRxBytes());
        }

        List<String> pkgNames = getMonitoredPkgNames();
        ArrayList<RsAppTrafficEntity> list = AppTrafficManager.getInstance().getAppTrafficList();

        // Set when entries are removed or added, so the list is fetched again and reflects them.
        boolean needReset = false;
        for (int i = 0; i < list.size(); i++) {
            boolean found = false;
            for (String pkgName : pkgNames) {
                if (pkgName.equals(list.get(i).getPkgName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                AppTrafficManager.getInstance().remove(list.get(i));
                needReset = true;
            }
        }

        for (String pkgName : pkgNames) {
            RsAppTrafficEntity traffic = AppTrafficManager.getInstance().read(pkgName);
            if (null == traffic) {
                traffic = new RsAppTrafficEntity();
                traffic.setPkgName(pkgName);
                AppTrafficManager.getInstance().add(traffic);
                needReset = true;
            }
        }

        if (needReset) {
            list = AppTrafficManager.getInstance().getAppTrafficList();
        }

        // Adds this tick's traffic and usage to each stored entry. This loop must run before the
        // snapshot refresh below, because it needs the previous values.
        for (RsAppTrafficEntity info : list) {
            TrafficSnapshot snapshot = snapshots.get(info.getPkgName());
            long curRx = getPkgRxBytes(info.getPkgName());
            long curTx = getPkgTxBytes(info.getPkgName());
            // With a snapshot, only the change since the last tick is counted. For example, a
            // snapshot of 500 rx and a current 800 rx add 300.
            if (null != snapshot) {
                curRx -= snapshot.rxBytes;
                curTx -= snapshot.txBytes;
            } else if (curRx + curTx > 0) {
                info.setActiveCount(info.getActiveCount() + 1);
            }

            if (curRx + curTx > 0 && 0 == info.getActiveTime()) {
                info.setActiveTime(DateUtil.getUTCDate());
            }

            // The full delta goes to Wi-Fi or mobile based on the connection state at tick time
            // only.
            if (NetworkStateReader.getInstance().isWifiAvailable()) {
                info.setWifiRx(curRx + info.getWifiRx());
                info.setWifiTx(curTx + info.getWifiTx());
            } else {
                info.setMobileRx(curRx + info.getMobileRx());
                info.setMobileTx(curTx + info.getMobileTx());
            }

            long curUseTime = 0;
            long curUseDuration = 0;
            if (null == snapshot) {
                curUseTime = AppInfoUtil.getUseTime(info.getPkgName());
                curUseDuration = AppInfoUtil.getUseDuration(info.getPkgName());
            } else {
                curUseTime = AppInfoUtil.getUseTime(info.getPkgName()) - snapshot.useTime;
                curUseDuration = AppInfoUtil.getUseDuration(info.getPkgName()) - snapshot.useDuration;
            }
            info.setUseCount(curUseTime + info.getUseCount());
            info.setUseDuration(curUseDuration + info.getUseDuration());
        }

        // Records the current counters as the baseline for the next tick. New packages get a
        // snapshot here.
        for (RsAppTrafficEntity info : list) {
            TrafficSnapshot snapshot = snapshots.get(info.getPkgName());
            boolean addNew = false;
            if (null == snapshot) {
                addNew = true;
                snapshot = new TrafficSnapshot(this);
            }

            snapshot.rxBytes = getPkgRxBytes(info.getPkgName());
            snapshot.txBytes = getPkgTxBytes(info.getPkgName());
            snapshot.useTime = AppInfoUtil.getUseTime(info.getPkgName());
            snapshot.useDuration = AppInfoUtil.getUseDuration(info.getPkgName());
            if (addNew){
                snapshots.put(info.getPkgName(), snapshot);
            }
        }

        // Entries are persisted only after all of them have been updated.
        for (RsAppTrafficEntity info : list) {
            AppTrafficManager.getInstance().write(info);
        }
    }
}
