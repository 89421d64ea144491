package com.quatelix.discovery.main;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.File;

/**
 * Downloads apps the user asked for (not pre-downloads, which PreloadFilter and PreloadHandler
 * handle). A finished download is moved to its apk path and handed to RsInstallManager.
 * cancelDownload works on a fresh instance too, without active().
 */
public class RsNormalDownloader {
	private static final String TAG = "RsNormalDownloader";

	private Context context;
	private Handler completeHandler;

	public void active(Context ctx) {
		context = ctx;
		completeHandler = new DownloadCompleteHandler();
		EventNotifier.getInstance().register(completeHandler);
	}

	public void deactive() {
		if (completeHandler != null) {
			EventNotifier.getInstance().unRegister(completeHandler);
			completeHandler = null;
		}
	}

	/**
	 * Adds the entity to RsAppDDEntityManager (or takes the place of the stored one with the same
	 * correlative id) and queues it with a visible notification. True when it was queued.
	 */
	public boolean download(RsAppDDEntity appDD) {
		DownloadController downloadController = DiscoApp.getInstance().getDownloadManager();
		if (appDD == null || !appDD.isDataValid() || downloadController == null) {
			Logger.w(TAG, "appdd is not valid or downloader not created");
			return false;
		}

		RsAppDDEntityManager manager = RsAppDDEntityManager.getInstance();
		if (!manager.add(appDD)) {
			RsAppDDEntity stored = manager.read(appDD.getCorrelativeID());
			if (stored != null && stored != appDD) {
				manager.remove(stored);
				manager.add(appDD);
			}
		}

		long id = downloadController.download(appDD, true);
		// As in PreloadFilter, a non-positive id means nothing was queued.
		if (id <= 0) {
			return false;
		}
		appDD.setDownloadID(id);
		appDD.setPkgState(DownloadManager.STATUS_RUNNING);
		manager.write(appDD);
		Logger.d(TAG, "download id = " + id + ",name = " + appDD.getAppName());
		return true;
	}

	/**
	 * Downloads this app's own update (correlative id "RsSelfUpdate").
	 */
	public void localDownload(RsAppDDEntity appDD) {
		download(appDD);
	}

	/**
	 * Removes the system download, the entity and its apk file. The entity may be null.
	 */
	public void cancelDownload(RsAppDDEntity appDD) {
		if (appDD == null) {
			return;
		}
		DownloadController downloadController = DiscoApp.getInstance().getDownloadManager();
		if (downloadController != null && appDD.getDownloadID() > 0) {
			downloadController.cancelDownload(appDD.getDownloadID());
		}
		RsAppDDEntityManager.getInstance().remove(appDD);
		FileUtils.deleteFile(AppInfo.getApkFilePath(appDD));
	}

	private void onDownloadComplete(long downloadId) {
		RsAppDDEntity appDD = RsAppDDEntityManager.getInstance().read(downloadId);
		// pre-downloads belong to PreloadHandler; an entity not in state 2 was handled already
		if (appDD == null || appDD.isPreDownload()
				|| DownloadManager.STATUS_RUNNING != appDD.getPkgState()) {
			return;
		}
		DownloadController downloadController = DiscoApp.getInstance().getDownloadManager();
		int status = downloadController.getBytesAndStatus(downloadId)[2];
		if (DownloadManager.STATUS_SUCCESSFUL == status) {
			String apkPath = AppInfo.getApkFilePath(appDD);
			if (!moveFile(downloadController.getDownloadFileName(downloadId), apkPath)
					|| !ChannelResUtils.chmod755(apkPath)) {
				Logger.w(TAG, "move file to " + apkPath + " failed");
				appDD.setPkgState(DownloadManager.STATUS_FAILED);
				RsAppDDEntityManager.getInstance().write(appDD);
				return;
			}
			appDD.setPkgState(DownloadManager.STATUS_SUCCESSFUL);
			appDD.setPkgFilePath(apkPath);
			String pkgName = AppInfo.getAppPkgNameByFile(context, apkPath);
			String version = AppInfo.getAppVersionByFile(context, apkPath);
			if (!StringUtils.isEmpty(pkgName)) {
				appDD.setPkgName(pkgName);
			}
			if (!StringUtils.isEmpty(version)) {
				appDD.setVersion(version);
			}
			RsAppDDEntityManager.getInstance().write(appDD);
			Logger.d(TAG, "download complete id = " + downloadId + ",file = " + apkPath);
			RsInstallManager installManager = DiscoApp.getInstance().getInstallManager();
			if (installManager != null) {
				installManager.installApp(downloadId);
			}
		} else if (DownloadManager.STATUS_FAILED == status) {
			FileUtils.deleteFile(AppInfo.getApkFilePath(appDD));
			appDD.setPkgState(DownloadManager.STATUS_FAILED);
			RsAppDDEntityManager.getInstance().write(appDD);
		}
	}

	/**
	 * Renames the downloaded file to the apk path, or copies it when renaming fails. A download
	 * already at the apk path counts as moved.
	 */
	private static boolean moveFile(String from, String to) {
		if (StringUtils.isEmpty(from)) {
			return false;
		}
		if (from.endsWith(to)) {
			return FileUtils.isFileExist(to);
		}
		if (!FileUtils.isFileExist(from)) {
			return false;
		}
		FileUtils.deleteFile(to);
		if (new File(from).renameTo(new File(to))) {
			return true;
		}
		try {
			return FileUtils.copyFile(from, to);
		} catch (RuntimeException e) {
			return false;
		}
	}

	private class DownloadCompleteHandler extends Handler {

		DownloadCompleteHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// 12290 with -1 is only a change of the download table
			if (12290 == msg.what && msg.obj instanceof Long && (Long) msg.obj >= 0) {
				onDownloadComplete((Long) msg.obj);
			}
		}
	}
}
