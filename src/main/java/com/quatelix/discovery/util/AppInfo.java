package com.quatelix.discovery.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.main.Configurator;
import com.quatelix.discovery.main.DownloadController;
import com.quatelix.discovery.vendor.trinea.FileUtils;

import java.io.File;

/**
 * Facts about apps: installed versions, and the APK files the app downloads.
 */
public class AppInfo {

    /**
     * versionName of the installed package; "" when it is not installed or has none.
     */
    public static String getAppVersion(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (info != null && info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * True when the entity's package is installed on the device.
     */
    public static boolean hasInstall(Context context, RsAppDDEntity appDD) {
        if (context == null || appDD == null || appDD.getPkgName() == null
                || appDD.getPkgName().length() == 0) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(appDD.getPkgName(), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the entity's APK file is present (getApkFilePath) and no download of it is
     * running.
     */
    public static boolean hasDownload(Context context, RsAppDDEntity appDD) {
        if (appDD == null) {
            return false;
        }
        return FileUtils.isFileExist(getApkFilePath(appDD))
                && !DownloadController.isDownloading(appDD.getPkgState());
    }

    /**
     * Where the entity's APK is kept: the app cache folder, named by the MD5 of the download URL
     * (the name DownloadController gives the download).
     */
    public static String getApkFilePath(RsAppDDEntity appDD) {
        return Configurator.getAppCacheDir() + File.separator
                + ChannelResUtils.stringToMD5(appDD.getDownloadURL());
    }

    /**
     * Package name inside an APK file; null when the file can't be read as an APK.
     */
    public static String getAppPkgNameByFile(Context context, String filePath) {
        PackageInfo info = getArchiveInfo(context, filePath);
        return info != null ? info.packageName : null;
    }

    /**
     * versionName inside an APK file; null when the file can't be read as an APK.
     */
    public static String getAppVersionByFile(Context context, String filePath) {
        PackageInfo info = getArchiveInfo(context, filePath);
        return info != null ? info.versionName : null;
    }

    private static PackageInfo getArchiveInfo(Context context, String filePath) {
        if (context == null || filePath == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageArchiveInfo(filePath, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
