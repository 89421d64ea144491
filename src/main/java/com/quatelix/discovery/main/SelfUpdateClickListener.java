/*
 * Handles the buttons of the self-update dialog, taking its context from the owning
 * CheckUpdateTask. Confirm builds an RsAppDDEntity with the fixed correlative id "RsSelfUpdate",
 * the app name, the download URL and the update brief, and hands it to the app's normal
 * downloader. Cancel records the current time under the preference "upgrade_interval". Each button
 * logs an analytics event, and any click dismisses the dialog and clears SelfUpdateManager's
 * updateShown flag.
 */
package com.quatelix.discovery.main;

import android.view.View;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.main.SelfUpdateManager.CheckUpdateTask;
import com.quatelix.discovery.main.SelfUpdateManager.UpdateInfo;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.PreferencesUtils;
import com.quatelix.discovery.widget.UpdateDialog;

class SelfUpdateClickListener implements View.OnClickListener{
	private final UpdateInfo updateInfo;
	private final UpdateDialog dialog;
	private final String downloadUrl;
	final CheckUpdateTask owner;
	
	SelfUpdateClickListener(final CheckUpdateTask owner, final String downloadUrl,  final UpdateInfo updateInfo, final UpdateDialog dialog){
		this.owner = owner;
		this.downloadUrl = downloadUrl;
		this.updateInfo = updateInfo;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(final View clickView) {
        // 判断是否点击的是确定按钮
        if (R.id.tv_dialog_confirm == clickView.getId()) {
        	RsAppDDEntity selfUpdateEntity = null;
        	selfUpdateEntity = new RsAppDDEntity();

        	selfUpdateEntity.setCorrelativeID("RsSelfUpdate");
        	selfUpdateEntity.setAppName(owner.context.getString(R.string.app_name));
        	selfUpdateEntity.setDownloadURL(downloadUrl);
        	selfUpdateEntity.setPkgDescription(updateInfo.brief);
        	
        	DiscoApp.getInstance().getNormalDownloader().localDownload(selfUpdateEntity);
        	
        	Analytics.getInstance().onEvent(owner.context, "selfupdate_confirm");
        } else if (R.id.tv_dialog_cancel == clickView.getId()) {
            // Stores the cancel time in milliseconds since the epoch.
            PreferencesUtils.putLong(owner.context, "upgrade_interval",
                    System.currentTimeMillis());
            Analytics.getInstance().onEvent(owner.context, "selfupdate_cancel");
        }
        // 退出
        dialog.dismiss();
        // Cleared after every click, whichever view was clicked, so SelfUpdateManager no longer
        // records the dialog as shown.
        SelfUpdateManager.getInstance().updateShown = false;
    }

}
