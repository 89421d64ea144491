package com.quatelix.analytics.trap;

import android.content.Intent;
import android.content.IntentFilter;

import com.quatelix.analytics.entity.DiagReport;
import com.quatelix.analytics.entity.RsDiagMonDataBlock;
import com.quatelix.analytics.main.AnalyticsConfig;
import com.quatelix.analytics.util.AppInfoUtil;
import com.quatelix.analytics.util.DateUtil;
import com.quatelix.discovery.util.Logger;

/**
 * Trap for removed packages. It follows the install trap but writes the rm URNs.
 */
public class RsAppUninstallReceiver extends RsBaseReceiver {

    private static RsAppUninstallReceiver INSTANCE = null;
    private final static String TAG = RsAppUninstallReceiver.class.getSimpleName();

    private RsAppUninstallReceiver() {

    }

    public static RsBaseReceiver getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new RsAppUninstallReceiver();
        }
        return INSTANCE;
    }

    /**
     * Writes one empty entry per URN, so that execCollect can read each key before it sets the
     * value.
     */
    RsDiagMonDataBlock createDiagBlock() {
        String urnArr[] = {URN_APP_PKNAME, URN_UNINSTALL_APP_NAME, URN_UNINSTALL_APP_VER,
                URN_UNINSTALL_APP_DATE
        };
        RsDiagMonDataBlock block = new RsDiagMonDataBlock();
        for (String urn : urnArr) {
            block.write(urn, new RsDiagMonDataBlock.DiagMonData(urn));
        }
        return block;
    }

    @Override
    public DiagReport execCollect(Intent intent) {
        DiagReport report = new DiagReport();
        report.getDiagConfig().setCategoryName(this.getCategoryName());
        report.getDiagConfig().setCommitUrl(AnalyticsConfig.getAnalyticsServerUrl());
        report.setDate(DateUtil.formatDate(System.currentTimeMillis()));
        // The scheme-specific part of "package:com.example.app" is "com.example.app".
        String packageName = intent.getData().getSchemeSpecificPart();
        Logger.i(TAG, packageName + " uninstalled.");
        RsDiagMonDataBlock diagBlock = createDiagBlock();
        // Both the name entry and the package-name entry receive the package name. No label lookup
        // is made here.
        diagBlock.read(RsBaseReceiver.URN_UNINSTALL_APP_NAME).value = packageName;
        diagBlock.read(RsBaseReceiver.URN_APP_PKNAME).value = packageName;
        diagBlock.read(RsBaseReceiver.URN_UNINSTALL_APP_VER).value = AppInfoUtil
                .getAppVersion(packageName);
        // The removal date is the time this worker thread runs, in the same format as the report
        // date.
        diagBlock.read(RsBaseReceiver.URN_UNINSTALL_APP_DATE).value = DateUtil
                .formatDate(System.currentTimeMillis());
        report.add(diagBlock);
        return report;
    }

    @Override
    public String getCategoryName() {
        return "urn:rs:at:diagmon:trap:rm:app";
    }

    @Override
    public IntentFilter getIntentFilter() {
        // Like the install filter, this matches only intents whose data uses the "package" scheme.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        return filter;
    }
}
