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
 * Trap for newly installed packages. TrapManager registers it under its category name.
 */
public class RsAppInstallReceiver extends RsBaseReceiver {

    private static RsAppInstallReceiver INSTANCE = null;
    private final static String TAG = RsAppInstallReceiver.class.getSimpleName();

    private RsAppInstallReceiver() {

    }

    /**
     * One shared instance. TrapManager keys receivers by category name, so a second instance would
     * be skipped as a duplicate.
     */
    public static RsBaseReceiver getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new RsAppInstallReceiver();
        }
        return INSTANCE;
    }

    /**
     * Writes one empty entry per URN, so that execCollect can read each key before it sets the
     * value.
     */
    RsDiagMonDataBlock createDiagBlock() {
        String urnArr[] = {URN_INSTALL_APP_NAME, URN_INSTALL_APP_VER, URN_INSTALL_APP_DATE,
                URN_APP_PKNAME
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
        // For a "package:" data URI the scheme-specific part is the bare name, e.g.
        // "package:com.example.app" gives "com.example.app".
        String packageName = intent.getData().getSchemeSpecificPart();
        Logger.i(TAG, packageName + " installed.");
        RsDiagMonDataBlock diagBlock = createDiagBlock();
        diagBlock.read(RsBaseReceiver.URN_APP_PKNAME).value = packageName;
        diagBlock.read(RsBaseReceiver.URN_INSTALL_APP_NAME).value = AppInfoUtil
                .getAppName(packageName);
        diagBlock.read(RsBaseReceiver.URN_INSTALL_APP_VER).value = AppInfoUtil
                .getAppVersion(packageName);
        diagBlock.read(RsBaseReceiver.URN_INSTALL_APP_DATE).value = AppInfoUtil
                .getInstallTime(packageName);
        report.add(diagBlock);
        return report;
    }

    @Override
    public String getCategoryName() {
        return "urn:rs:at:diagmon:trap:install:app";
    }

    /**
     * The data scheme is required. A filter with no scheme does not match package broadcasts,
     * which carry a data URI.
     */
    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        return filter;
    }
}
