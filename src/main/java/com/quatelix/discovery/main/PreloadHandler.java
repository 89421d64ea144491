/*
 * Handles download-completion messages sent through EventNotifier. The message object is the
 * download id. If that id belongs to a pre-download app entry, the handler checks the download
 * status. On success it moves or copies the package to its expected path, chmods it, and reads the
 * package name and version from the file. It then marks the entry with the status, saves it, and
 * for entries with poster 0 reports completion and sends a follow-up event. Otherwise the id is
 * looked up as an ad, and the ad image is copied into the image cache.
 */
package com.quatelix.discovery.main;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.entity.RsAdEntity;
import com.quatelix.discovery.entity.RsAdEntityMgr;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.cms.GetuiPushSession;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.File;

class PreloadHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// download complete event
		if (12290 == msg.what) {
			// The message object must be a Long download id; the cast unboxes it.
			long downloadID = (Long) msg.obj;
			RsAppDDEntity appDD = RsAppDDEntityManager.getInstance().read(downloadID);
			if (appDD != null && appDD.isPreDownload()) {
				int[] byteAndStatus = DiscoApp.getInstance().getDownloadManager()
						.getBytesAndStatus(downloadID);
				String newFileName = AppInfo.getApkFilePath(appDD);
				// Element 2 of the returned array is the download status compared here.
				if (DownloadManager.STATUS_SUCCESSFUL == byteAndStatus[2]) {
					// An entry whose package path is already set was handled earlier and only gets
					// written back below.
					if (StringUtils.isEmpty(appDD.getPkgFilePath())) {
						String downloadFileName = DiscoApp.getInstance().getDownloadManager()
								.getDownloadFileName(downloadID);
						boolean isSuccess = true;
						// The file is moved only when the download path differs from the expected
						// path and nothing is there yet. If the download path contains the
						// expected path, the file is renamed; otherwise it is copied.
						if (!newFileName.equals(downloadFileName) && !FileUtils.isFileExist(newFileName)) {
							try {
								if (downloadFileName.contains(newFileName)) {
									File oldFile = new File(downloadFileName);
									File newFile = new File(newFileName);
									isSuccess = oldFile.renameTo(newFile);
								} else {
									isSuccess = FileUtils.copyFile(downloadFileName, newFileName);
								}
							} catch (Exception e) {
								isSuccess = false;
							}
						}
						
						// If the move fails, the entry is removed and not written back.
						if (isSuccess == false) {
							RsAppDDEntityManager.getInstance().remove(appDD);
							return;
						}
						
						// chmod 755 the apk file
						if (!ChannelResUtils.chmod755(newFileName)) {
							Logger.w("RsPreloadFilter", "chmod file " + newFileName + " failed");
							RsAppDDEntityManager.getInstance().remove(appDD);
							return;
						}
						// The state and path are recorded only after the file is in place and
						// executable.
						appDD.setPkgState(byteAndStatus[2]);
						appDD.setPkgFilePath(newFileName);
						// get package name from apk file and update pkgName for incomplete
						// metadata file
						String pkgName = AppInfo.getAppPkgNameByFile(DiscoApp.getInstance().getContext(),
								newFileName);
						String version = AppInfo.getAppVersionByFile(DiscoApp.getInstance().getContext(),
								newFileName);
						// The package name and version read from the file replace the stored
						// values only when they are non-empty.
						if (!StringUtils.isEmpty(pkgName)) {
							appDD.setPkgName(pkgName);
						}
						if (!StringUtils.isEmpty(version)) {
							appDD.setVersion(version);
						}
						Logger.d("RsPreloadFilter", "notify download complete id = " + downloadID + ",name = "
								+ appDD.getAppName() + ",filePath = " + newFileName);

						if (appDD.getPoster() == 0) {
							// report download complete and notify the preload complete event
							GetuiPushSession.reportServer(appDD.getCorrelativeID(), 1201);
							EventNotifier.getInstance().notify(12291, Long.valueOf(downloadID));
						}
					}
				} else if (DownloadManager.STATUS_FAILED == byteAndStatus[2]) {
					// On a failed download, any file at the expected path is deleted, and the
					// entry is still written back below.
					FileUtils.deleteFile(newFileName);
				}
				RsAppDDEntityManager.getInstance().write(appDD);
			} else {
				RsAdEntity ad = RsAdEntityMgr.getInstance().read(downloadID);
				if (ad == null) {
					return;
				}
				String srcFilePath = DiscoApp.getInstance().getDownloadManager().getDownloadFileName(downloadID);
				String cacheImgPath = Configurator.getImageCacheDir();
				String dstFilePath = cacheImgPath + File.separator + ad.getId();
				// An empty source path drops the ad. Otherwise the image is copied to the cache as
				// a file named by the ad id, unless it is already there.
				if (StringUtils.isEmpty(srcFilePath)) {
					RsAdEntityMgr.getInstance().remove(ad);
				} else if (!dstFilePath.equals(srcFilePath) && !FileUtils.isFileExist(dstFilePath)) {
					FileUtils.copyFile(srcFilePath, dstFilePath);
				}
			}
		}

	}
}
