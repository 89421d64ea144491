package com.quatelix.analytics.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quatelix.analytics.main.RsAnalyticsApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package facts for the analytics module, read through the module's context. Without a context
 * or for an unknown package the getters return an empty list, -1, 0 or "".
 */
public class AppInfoUtil {
    final private static String TAG = "RsAppInfoUtil";

    /**
     * Last version seen per package, so that a removed package still has its version.
     */
    private static Map<String, String> versions = new HashMap<String, String>();

    private static Context getContext() {
        return RsAnalyticsApp.getInstance().getContext();
    }

    /**
     * The names of the installed non-system packages, in a new list the caller may change.
     */
    public static List<String> getInstalledAppList() {
        List<String> pkgNames = new ArrayList<String>();
        Context context = getContext();
        if (context == null) {
            return pkgNames;
        }
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                pkgNames.add(info.packageName);
                synchronized (versions) {
                    versions.put(info.packageName, info.versionName);
                }
            }
        }
        return pkgNames;
    }

    public static int getUID(String pkgName) {
        Context context = getContext();
        if (context == null) {
            return -1;
        }
        try {
            return context.getPackageManager().getApplicationInfo(pkgName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getAppName(String pkgName) {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version name; for a package that is gone, the last version seen while it was there.
     */
    public static String getAppVersion(String pkgName) {
        PackageInfo info = getPackageInfo(pkgName);
        synchronized (versions) {
            if (info != null) {
                versions.put(pkgName, info.versionName);
                return info.versionName;
            }
            String version = versions.get(pkgName);
            return version != null ? version : "";
        }
    }

    /**
     * The first install time, formatted like the report date.
     */
    public static String getInstallTime(String pkgName) {
        PackageInfo info = getPackageInfo(pkgName);
        return info != null ? DateUtil.formatDate(info.firstInstallTime) : "";
    }

    /**
     * How many times the package came to the foreground, over the usage history the system keeps.
     */
    public static long getUseTime(String pkgName) {
        UsageStatsManager usm = getUsageStatsManager();
        if (usm == null) {
            return 0;
        }
        long count = 0;
        UsageEvents events = usm.queryEvents(0, System.currentTimeMillis());
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && pkgName.equals(event.getPackageName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Milliseconds the package spent in the foreground, over the usage history the system keeps.
     */
    public static long getUseDuration(String pkgName) {
        UsageStatsManager usm = getUsageStatsManager();
        if (usm == null) {
            return 0;
        }
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(0, System.currentTimeMillis());
        UsageStats usage = stats != null ? stats.get(pkgName) : null;
        return usage != null ? usage.getTotalTimeInForeground() : 0;
    }

    private static PackageInfo getPackageInfo(String pkgName) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static UsageStatsManager getUsageStatsManager() {
        Context context = getContext();
        return context != null
                ? (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE) : null;
    }
}
