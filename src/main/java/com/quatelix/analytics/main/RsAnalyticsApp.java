package com.quatelix.analytics.main;

import android.content.Context;

import com.quatelix.analytics.report.ReportDatabase;
import com.quatelix.analytics.traffic.TrafficStatsManager;
import com.quatelix.analytics.trap.TrapManager;
import com.quatelix.analytics.util.AppInfoUtil;
import com.quatelix.analytics.util.DeviceUtil;
import com.quatelix.discovery.util.Logger;

/**
 * Starts and stops the analytics module: the failed-report store, the install/uninstall traps and
 * the traffic ticks. The host calls create beside its own start and destroy beside its own end.
 */
public class RsAnalyticsApp {
    private static final String TAG = "RsAnalyticsApp";
    private static RsAnalyticsApp INSTANCE = null;
    private Context context = null;

    private RsAnalyticsApp() {
    }

    public static synchronized RsAnalyticsApp getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RsAnalyticsApp();
        }
        return INSTANCE;
    }

    /**
     * Null until create has been called.
     */
    public Context getContext() {
        return context;
    }

    public void create(Context context, IRsAnalyticsDeviceHook hook) {
        Logger.d(TAG, "create");
        this.context = context.getApplicationContext();
        DeviceUtil.setDeviceHook(hook);
        ReportDatabase.init(this.context);
        // the versions of the apps already there, for the uninstall report of one removed later
        AppInfoUtil.getInstalledAppList();
        TrapManager.getInstance().active(this.context);
        TrafficStatsManager.getInstance().run();
    }

    public void destroy() {
        Logger.d(TAG, "destroy");
        TrafficStatsManager.getInstance().stop();
        TrapManager.getInstance().destroy();
    }
}
