package com.quatelix.discovery.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.GetuiPayloadEntity;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsItemEntityMgr;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system installer for a downloaded apk and keeps the entities being installed in a
 * listen list, which RsMainReceiver checks when a package is added. The list is in memory only.
 */
public class RsInstallManager {
	private static final String TAG = "RsInstallManager";
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	private Context context;
	private final List<RsAppDDEntity> listenInstallAppDDList = new ArrayList<RsAppDDEntity>();

	public void active(Context ctx) {
		context = ctx;
	}

	public void deactive() {
		listenInstallAppDDList.clear();
	}

	public List<RsAppDDEntity> getListenInstallAppDDList() {
		return listenInstallAppDDList;
	}

	public void removeListenAppDD(RsAppDDEntity appDD) {
		listenInstallAppDDList.remove(appDD);
	}

	public void installApp(long downloadId) {
		install(RsAppDDEntityManager.getInstance().read(downloadId));
	}

	/**
	 * The app of a content item: from the download list, else from the feed.
	 */
	public void installAppByCid(String cid) {
		RsAppDDEntity appDD = RsAppDDEntityManager.getInstance().read(cid);
		if (appDD == null) {
			RsDiscoDataEntity disco = DiscoDataEntityMgr.getInstance().read(cid);
			appDD = disco != null ? disco.getAppDD() : null;
			addToManager(appDD);
		}
		install(appDD);
	}

	/**
	 * The app of a push message: from the download list, else from the push payloads.
	 */
	public void installAppByPushId(String pushId) {
		RsAppDDEntity appDD = RsAppDDEntityManager.getInstance().read(pushId);
		if (appDD == null) {
			GetuiPayloadEntity push = RsItemEntityMgr.getInstance().read(pushId);
			appDD = push != null ? push.getAppDD() : null;
			addToManager(appDD);
		}
		install(appDD);
	}

	/**
	 * The install notification was dismissed: the entity is no longer listened for.
	 */
	public void cancelInstall(long downloadId) {
		RsAppDDEntity appDD = RsAppDDEntityManager.getInstance().read(downloadId);
		if (appDD != null) {
			removeListenAppDD(appDD);
		}
	}

	private void addToManager(RsAppDDEntity appDD) {
		if (appDD != null && appDD.isDataValid()) {
			RsAppDDEntityManager.getInstance().add(appDD);
		}
	}

	private void install(RsAppDDEntity appDD) {
		if (appDD == null) {
			Logger.w(TAG, "no app to install");
			return;
		}
		String apkPath = appDD.getPkgFilePath();
		if (StringUtils.isEmpty(apkPath) || !FileUtils.isFileExist(apkPath)) {
			apkPath = AppInfo.getApkFilePath(appDD);
		}
		Context ctx = context != null ? context : DiscoApp.getInstance().getContext();
		boolean started = false;
		if (ctx != null && FileUtils.isFileExist(apkPath)) {
			appDD.setPkgFilePath(apkPath);
			if (!listenInstallAppDDList.contains(appDD)) {
				listenInstallAppDDList.add(appDD);
			}
			// 32: installing
			appDD.setPkgState(32);
			RsAppDDEntityManager.getInstance().write(appDD);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), APK_MIME_TYPE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				ctx.startActivity(intent);
				started = true;
			} catch (RuntimeException e) {
				Logger.e(TAG, "start installer failed: " + e.getMessage());
				removeListenAppDD(appDD);
			}
		}
		if (!started) {
			// 128: install failed, reported like an install result
			Logger.w(TAG, "install " + apkPath + " failed");
			appDD.setPkgState(128);
			RsAppDDEntityManager.getInstance().write(appDD);
			EventNotifier.getInstance().notify(12293, appDD);
		}
	}
}
