/*
 * Wraps the platform DownloadManager to queue app packages and images, query their progress and
 * report changes. active must run first: it keeps the Context, gets the system service, wraps it
 * in DownloadManagerPro and registers a receiver for completed downloads, and deactive unregisters
 * that receiver. Progress is watched only between listenDownloadChange and unListenDownloadChange,
 * through a content observer on DownloadManagerPro.CONTENT_URI. Completion and change both end in
 * an EventNotifier event with the same code, carrying the download id for a completion and -1 for
 * a change.
 */
package com.quatelix.discovery.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;

import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.vendor.trinea.DownloadManagerPro;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.RandomUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.vendor.trinea.TimeUtils;

import java.io.File;

public class DownloadController {

    /**
     * Set as the MIME type on every app download request.
     */
    public static final String DL_MIME_TYPE =
            "application/com.quatelix.download.file";

    private static final String TAG = "RsDownloadManager";

    private Context context;

    private DownloadManager systemDownloadManager;

    private DownloadManagerPro downloadManagerPro;

    private DownloadCompleteReceiver downloadCompleteReceiver;

    private DownloadChangeObserver downloadChangeObserver;

    private boolean isActive = false;

    /**
     * Keeps the observer from being registered twice, or unregistered when it was never
     * registered.
     */
    private boolean listeningDownloadChange = false;

    public boolean active(Context context) {
        // With a null Context nothing is set up and false is returned.
        if (null == context) {
            return false;
        }

        this.context = context;

        systemDownloadManager = (DownloadManager) this.context
                .getSystemService(Context.DOWNLOAD_SERVICE);

        downloadManagerPro = new DownloadManagerPro(systemDownloadManager);

        downloadChangeObserver = new DownloadChangeObserver();

        downloadCompleteReceiver = new DownloadCompleteReceiver();

        this.context.registerReceiver(downloadCompleteReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        isActive = true;

        return true;
    }

    public void deactive() {
        // Uses the Context stored by active, so it must follow a successful active call.
        this.context.unregisterReceiver(downloadCompleteReceiver);
        isActive = false;
    }

    public void listenDownloadChange() {
        if (!listeningDownloadChange) {
            // The true flag also reports changes to URIs below CONTENT_URI, so updates to
            // individual downloads reach the observer.
            context.getContentResolver().registerContentObserver(
                    DownloadManagerPro.CONTENT_URI,
                    true, downloadChangeObserver);
            listeningDownloadChange = true;
        }
    }

    public void unListenDownloadChange() {
        if (listeningDownloadChange) {
            context.getContentResolver().unregisterContentObserver(downloadChangeObserver);
            listeningDownloadChange = false;
        }
    }

    /**
     * Returns the system download id, or -1 when the entity is null or invalid or when enqueue
     * throws. It is synchronized with the other download and cancel methods on this instance.
     */
    public synchronized long download(RsAppDDEntity entity, boolean enableNotify) {
        long downloadId = -1;
        if (null != entity && entity.isDataValid()) {
            // makes sure the app cache folder exists
            Configurator.getAppCacheDir();
            // An empty app name is replaced with a generated one, which then serves as the
            // notification title.
            if (StringUtils.isEmpty(entity.getAppName())) {
                entity.setAppName(generateAppName());
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(entity
                    .getDownloadURL()));

            // With external storage mounted the file goes to Downloads/discovery/app/<MD5 of the
            // URL>, the folder getAppCacheDir returns; otherwise no destination is set and the
            // download manager uses its default location.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String md5Name = ChannelResUtils.stringToMD5(entity.getDownloadURL());
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        Configurator.getAppDownloadExternalDir() + File.separator + md5Name);
            }

            if (!StringUtils.isEmpty(entity.getPkgDescription())) {
                request.setDescription(entity.getPkgDescription());
            }

            // Notify mode shows a titled notification, and otherwise the notification is hidden;
            // in both cases the request is kept out of the Downloads UI.
            if (enableNotify) {
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE);

                request.setTitle(entity.getAppName());
                request.setShowRunningNotification(true);
            } else {
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_HIDDEN);
            }

            request.setVisibleInDownloadsUi(false);
            // Wi-Fi only is applied just when the entity is both a pre-download and flagged Wi-Fi
            // only; every other download may also use mobile data.
            if (entity.isPreDownload() && entity.isWifiOnly()) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            } else {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
            }

            request.setMimeType(DL_MIME_TYPE);

            try {
                downloadId = systemDownloadManager.enqueue(request);
            } catch (Exception e) {
                Logger.e(TAG, "exception = " + e.getMessage());
            }
        } else {
            Logger.w(TAG, "appdd is not valid");
        }
        return downloadId;
    }

    public synchronized long download(String url, String path) {
        // Returns -1 when the URL is empty, when a file named by the URL's MD5 already exists in
        // the image cache, or when enqueue throws.
        long downloadId = -1;

        if (StringUtils.isEmpty(url)) {
            Logger.w(TAG, "image url is null");
        } else {
            String name = ChannelResUtils.stringToMD5(url);
            String storePath = Configurator.getImageCacheDir();
            // The existence check uses Configurator's cache root, which is the same folder as the
            // Downloads/discovery/image destination below only while external storage is mounted.
            if (FileUtils.isFileExist(new StringBuilder(storePath)
                    .append(File.separator).append(name).toString())) {
            } else {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            Configurator.getImageDownloadExternalDir() + File.separator + name);
                }

                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_HIDDEN);
                request.setVisibleInDownloadsUi(false);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                try {
                    downloadId = systemDownloadManager.enqueue(request);
                } catch (Exception e) {
                    Logger.e(TAG, "exception = " + e.getMessage());
                }
            }
        }

        return downloadId;
    }

    public synchronized void cancelDownload(long downloadId) {
        systemDownloadManager.remove(downloadId);
    }

    public static boolean isDownloading(int stateCode) {
        // Counts running, paused and pending as in progress; successful, failed and any other code
        // return false.
        return stateCode == DownloadManager.STATUS_RUNNING
                || stateCode == DownloadManager.STATUS_PAUSED
                || stateCode == DownloadManager.STATUS_PENDING;
    }

    public int[] getBytesAndStatus(long downloadId) {
        // Index 2 of the array from DownloadManagerPro holds the status, which mapDownloadStatus
        // normalizes before the array is returned.
        int[] values = downloadManagerPro.getBytesAndStatus(downloadId);
        values[2] = mapDownloadStatus(values[2]);
        return values;
    }

    public String getDownloadFileName(long downloadId) {
        return downloadManagerPro.getFileName(downloadId);
    }

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Created without a Handler, so onChange is not posted to a particular looper.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            notifyDownloadChanged();
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra is forwarded with -1, the same payload that change
            // events use.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Logger.d(TAG, "notify complete id = " + id + ",status = "
                    + downloadManagerPro.getStatusById(id));
            Logger.d(TAG, "notify complete file = " + downloadManagerPro.getFileName(id));
            notifyDownloadComplete(id);
        }

    }

    private void notifyDownloadChanged() {
        // Both notifications share one event code; listeners tell them apart by the Long payload,
        // -1 here versus a real id on completion.
        EventNotifier.getInstance().notify(
                12290, Long.valueOf(-1));
    }

    private void notifyDownloadComplete(long id) {
        EventNotifier.getInstance().notify(
                12290, Long.valueOf(id));
    }

    // unknown states are reported as failed
    private int mapDownloadStatus(int status) {
        // Successful, running, pending and paused pass through unchanged, while failed and any
        // unrecognized code map to failed, so 0 becomes STATUS_FAILED.
        if (DownloadManager.STATUS_SUCCESSFUL != status) {
            if (DownloadManager.STATUS_RUNNING == status) {
                return DownloadManager.STATUS_RUNNING;
            }
            if (DownloadManager.STATUS_PENDING == status) {
                return DownloadManager.STATUS_PENDING;
            }
            if (DownloadManager.STATUS_PAUSED == status) {
                return DownloadManager.STATUS_PAUSED;
            }
            if (DownloadManager.STATUS_FAILED == status) {
                return DownloadManager.STATUS_FAILED;
            }
            return DownloadManager.STATUS_FAILED;
        }
        return DownloadManager.STATUS_SUCCESSFUL;
    }

    private String generateAppName() {
        // Joins the current time value and the random suffix with no separator, so a time of 1000
        // and a suffix of 42 give 100042.
        int suffix = RandomUtils.getRandom(10000);
        return new StringBuffer().append(TimeUtils.getCurrentTimeInLong())
                .append(suffix).toString();
    }
}
