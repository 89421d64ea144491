/*
 * Queues background downloads for entries marked for pre-download, and registers PreloadHandler
 * for download-completion events. active must run before filter, because filter reads the static
 * context that active stores. filter walks three sources in turn: the app entries from
 * DiscoDataEntityMgr, the item entries from RsItemEntityMgr, and the ads. For each eligible app,
 * it registers the entry, starts a download, marks the entry running and writes it back. For each
 * valid ad, it downloads the ad's image and stores the download id on the ad.
 */
package com.quatelix.discovery.main;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;

import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsAdEntity;
import com.quatelix.discovery.entity.RsAdEntityMgr;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.entity.RsItemEntityMgr;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.vendor.trinea.FileUtils;

public class PreloadFilter {
	private static final String TAG = "RsPreloadFilter";

	/**
	 * Static, so every PreloadFilter instance shares one context and one handler. The handler is
	 * created when the class loads.
	 */
	private static Context mContext;
	private static Handler mPreloadHandler = new PreloadHandler();

	public  void active(Context ctx) {
		mContext = ctx;
		EventNotifier.getInstance().register(mPreloadHandler);
	}

	public void deactive() {
		EventNotifier.getInstance().unRegister(mPreloadHandler);
	}

	public void filter() {
		// filter app pre download
		int appSize = DiscoDataEntityMgr.getInstance().getSize();
		for (int i = 0; i < appSize; i++) {
			RsAppDDEntity appDD = DiscoDataEntityMgr.getInstance().read(i).getAppDD();
			if (appDD == null || !appDD.isDataValid()) {
				continue;
			} else if (!appDD.isPreDownload() || 0 != appDD.getPkgState()) { 
				continue;
			}
			if (AppInfo.hasDownload(mContext, appDD)
					|| AppInfo.hasInstall(mContext, appDD)) {
				continue;
			}
			// A false result from add skips the entry before any download starts.
			if (!RsAppDDEntityManager.getInstance().add(appDD)) {
				continue;
			}

			long id = DiscoApp.getInstance().getDownloadManager()
					.download(appDD, false);
			// A positive id means the download was queued. Only then are the state and id saved,
			// so the entry can later be matched by its download id.
			if (id > 0) {
				appDD.setPkgState(DownloadManager.STATUS_RUNNING);
				appDD.setDownloadID(id);
			} else {
				continue;
			}
			RsAppDDEntityManager.getInstance().write(appDD);
		}

		// filter item pre download
		int itemSize = RsItemEntityMgr.getInstance().getSize();
		for (int i = 0; i < itemSize; i++) {
			RsAppDDEntity appDD = RsItemEntityMgr.getInstance().read(i).getAppDD();
			if (appDD == null || !appDD.isDataValid()) {
				continue;
			} else {
				if (!appDD.isPreDownload() || 0 != appDD.getPkgState()) {
					continue;
				}
			}
			
			// Unlike the first loop, items that are already installed are skipped first.
			if (AppInfo.hasInstall(mContext, appDD)) {
				continue;
			}

			// An existing downloaded package for an item is deleted and the item skipped. It is
			// not downloaded again in the same pass.
			if (AppInfo.hasDownload(mContext, appDD)) {
				String filePath = AppInfo.getApkFilePath(appDD);
				FileUtils.deleteFile(filePath);
				continue;
			} 
			
			if (!RsAppDDEntityManager.getInstance().add(appDD)) {
				continue;
			}

			long downloadId = DiscoApp.getInstance().getDownloadManager()
					.download(appDD, false);
			if (downloadId > 0) {
				appDD.setPkgState(DownloadManager.STATUS_RUNNING);
				appDD.setDownloadID(downloadId);
			} else{
				continue;
			}
				
			RsAppDDEntityManager.getInstance().write(appDD);
		}

		// filter ad image pre download
		int adSize = RsAdEntityMgr.getInstance().getSize();
		for (int i = 0; i < adSize; i++) {
			RsAdEntity ad = RsAdEntityMgr.getInstance().read(i);
			if (ad.isDataValid()) {
				// The ad image download is tagged with the ad id, and the returned download id is
				// saved so PreloadHandler can find the ad when the download completes.
				long id = DiscoApp.getInstance().getDownloadManager().download(ad.getImageUrl(), ad.getId());
				if (id > 0) {
					ad.setDownloadId(id);
					RsAdEntityMgr.getInstance().write(ad);
				}
			}
		}
	}

}
