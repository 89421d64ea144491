package com.quatelix.analytics.trap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quatelix.analytics.entity.DiagReport;
import com.quatelix.analytics.report.ReportSender;
import com.quatelix.discovery.util.Logger;

/**
 * Base for traps. Each subclass supplies its filter, its category name and its collection step,
 * and collection runs on a worker thread.
 */
public abstract class RsBaseReceiver extends BroadcastReceiver {

    public final static String URN_INSTALL_APP_NAME = "urn:rs:at:diagmon:trap:install:app:name";
    public final static String URN_INSTALL_APP_VER = "urn:rs:at:diagmon:trap:install:app:ver";
    public final static String URN_INSTALL_APP_DATE = "urn:rs:at:diagmon:trap:install:app:install:date";
    public final static String URN_UNINSTALL_APP_NAME = "urn:rs:at:diagmon:trap:rm:app:name";
    public final static String URN_UNINSTALL_APP_VER = "urn:rs:at:diagmon:trap:rm:app:ver";
    public final static String URN_UNINSTALL_APP_DATE = "urn:rs:at:diagmon:trap:rm:app:date";
    public final static String URN_APP_PKNAME = "urn:rs:at:diagmon:trap:app:pkgname";

    /**
     * Both are set on every onReceive. Each worker thread takes the intent when it is built, so a
     * newer broadcast does not change what an older collection reads.
     */
    protected Intent intent;
    protected Context context;

    private final static String TAG = RsBaseReceiver.class.getSimpleName();

    public RsBaseReceiver() {

    }

    public abstract IntentFilter getIntentFilter();

    public abstract DiagReport execCollect(Intent intent);

    public abstract String getCategoryName();

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        this.intent = intent;

        Logger.d(TAG, "on receive:" + intent.getAction());

        // Collection and sending run on a new thread so that onReceive returns quickly on the main
        // thread.
        new CollectThread(this).start();
    }

    /**
     * A null report sends nothing and triggers no callback.
     */
    final void reportData(DiagReport report) {
        if (null != report) {
            ReportSender.reportCategoryData(report, new ReportCallbackHandler(this));
        }
    }
}
