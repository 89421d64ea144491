/*
 * Watches package-added broadcasts and matches the installed package name and version against the
 * apps the install manager is listening for. On the first match it shows a success toast and
 * reports the install, through GetuiPushSession when poster is 0 or otherwise through CmsSession
 * on a background task. It then sets the entity's state to 64, writes it back, sends event 12293
 * and stops listening for that app.
 */
package com.quatelix.discovery.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.cms.GetuiPushSession;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

import java.util.List;

/**
 * 用于监听应用安装的广播，并对监听中的应用进行安装成功提示和上报
 */
public class RsMainReceiver extends BroadcastReceiver {
	private final static String TAG = "RsMainReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.d(TAG, "onReceive() action = " + action);

		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// For a package-added broadcast the data URI has the form package:name, so the
			// scheme-specific part is the package name.
			String pkgName = intent.getData().getSchemeSpecificPart();
			String version = AppInfo.getAppVersion(context, pkgName);

			RsInstallManager installManager = DiscoApp.getInstance()
					.getInstallManager();
			if (installManager != null) {
				List<RsAppDDEntity> listenAppList = installManager
						.getListenInstallAppDDList();
				for (RsAppDDEntity appDD : listenAppList) {
					// Both package name and version must match, so installing a different version
					// of a listened app does nothing here.
					if (pkgName.equals(appDD.getPkgName())
							&& version.equals(appDD.getVersion())) {
						ToastUtils.show(context, R.string.install_success);
						if (appDD.getPoster() == 0) {
							GetuiPushSession
									.reportServer(appDD.getCorrelativeID(), 1202);
						} else {
							new InstallReportTask(appDD.getCorrelativeID())
									.execute();
						}

						appDD.setPkgState(64);
						RsAppDDEntityManager.getInstance().write(appDD);
						EventNotifier.getInstance().notify(
								12293, appDD);

						installManager.removeListenAppDD(appDD);
						// Returning right after removeListenAppDD means only the first matching
						// entry is handled and the loop never continues once the listened list has
						// changed.
						return;
					}
				}
			}
		}
	}

	/**
	 * Sends the CMS install report with code 200 off the main thread; the result is always true,
	 * and onPostExecute only passes it to AsyncTask's own handler.
	 */
	private class InstallReportTask extends AsyncTask<Void, Void, Boolean> {
		String correlativeId = null;

		InstallReportTask(String id) {
			correlativeId = id;
		}

		protected Boolean doInBackground(Void... unused) {
			return reportInstall(unused);
		}

		protected void onPostExecute(Boolean result) {
			postResult(result);
		}

		protected Boolean reportInstall(Void... unused) {

			CmsSession.installReport(correlativeId, 200);
			return true;
		}

		protected void postResult(Boolean result) {
			super.onPostExecute(result);
		}
	}

}
