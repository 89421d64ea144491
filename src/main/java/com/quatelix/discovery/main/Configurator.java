/*
 * Reads server URLs, page request sizes and intervals from the default_config.xml asset into an
 * instance, and works out the folders where discovery content is cached on disk. The static
 * getDiscoCacheDirectory picks Downloads/discovery when external storage is mounted and the app
 * cache directory otherwise, stores the result in sCacheDirectory, then runs autoClearCache.
 * autoClearCache deletes the cached files when free space drops to 10 MB or less. The image and
 * app folder getters build on that root, while the ExternalDir getters give the same subfolders as
 * paths relative to the public Downloads directory for download requests. loadConfigFile must run
 * before the instance getters return anything but null or zero.
 */
package com.quatelix.discovery.main;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.quatelix.analytics.util.DeviceUtil;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Configurator {
    private static final String TAG = "RsConfigurator";
    private static final String DEFAULT_CONFIG_FILE_NAME = "default_config.xml";
    private static String DOWNLOAD_FOLDER = "discovery";
    private static String DOWNLOAD_FOLDER_IMAGE = "image";
    private static String DOWNLOAD_FOLDER_APP = "app";
    /**
     * Compared with free space in whole megabytes, and the comparison in autoClearCache is
     * inclusive, so exactly 10 MB also triggers clearing.
     */
    private static final long THRESHOLD_STORAGE_MIN = 10; // equal or less than 10MB
    /**
     * Cached root shared by all static path getters; it stays null until a lookup produces a
     * non-empty path.
     */
    private static String sCacheDirectory = null;

    private String pushSyncServerUrl = null;
    private String pushNotifyServerUrl = null;
    private String cmsServerCn = null;
    private String cmsServerEn = null;
    private int homePageNewsRequestSize = 0;
    private int homePageHistoryRequestSize = 0;
    private int topNewsDetailNewRequestSize = 0;
    private int topNewsDetailHistoryRequestSize = 0;
    private int homePageHistoryAutoLoadSize = 0;
    private int autoCheckInterval = 0;
    private String cmsServerDetailCn = null;
    private String cmsServerDetailEn = null;
    private String cmsServerApkUrl = null;
    private String cmsServerApkWebUrl = null;
    private String wxApiServerUrl = null;
    private String analyticsServerUrl = null;
    public long alarmInterval = 0;

    public static String getDiscoCacheDirectory() {
        // Once a path has been computed, later calls return it without touching storage or
        // checking free space again.
        if (!StringUtils.isEmpty(sCacheDirectory)) {
            return sCacheDirectory;
        }

        String discoDirectory = null;

        // Mounted external storage gives the shared Downloads/discovery folder, created if absent;
        // otherwise the app-private cache directory is used, and the result stays null when
        // DiscoApp holds no live Context.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DOWNLOAD_FOLDER);
            if (null != directory && directory.exists() && directory.isDirectory()) {
            } else {
                directory.mkdirs();
            }

            discoDirectory = directory.getAbsolutePath();
        } else {
            Context context = DiscoApp.getInstance().getContext();
            if (context != null) {
                discoDirectory = context.getCacheDir().getAbsolutePath();
            }
        }

        // The root is stored before autoClearCache runs because autoClearCache calls this method
        // again; with a non-empty stored value, that nested call returns at the first check
        // instead of repeating the lookup.
        sCacheDirectory = discoDirectory;

        autoClearCache();

        return discoDirectory;
    }

    public static String getImageCacheDir() {
        // Yields <root>/image, for example <Downloads>/discovery/image when external storage is
        // mounted, and creates the folder if it is missing.
        StringBuilder buffer = new StringBuilder(getDiscoCacheDirectory());
        String dir = buffer.append(File.separator).append(DOWNLOAD_FOLDER_IMAGE).toString();

        File imageDir = new File(dir);
        if (imageDir != null && imageDir.exists() && imageDir.isDirectory()) {
        } else {
            imageDir.mkdirs();
        }

        return dir;
    }

    public static String getAppCacheDir() {
        // Same layout as getImageCacheDir but with the app subfolder; the path is also passed to
        // ChannelResUtils.chmod755 on every call.
        StringBuilder buffer = new StringBuilder(getDiscoCacheDirectory());
        String dir = buffer.append(File.separator).append(DOWNLOAD_FOLDER_APP).toString();

        File appDir = new File(dir);
        if (appDir != null && appDir.exists() && appDir.isDirectory()) {
        } else {
            appDir.mkdirs();
        }

        ChannelResUtils.chmod755(dir);

        return dir;
    }

    public static String getImageDownloadExternalDir() {
        // Gives the relative path discovery/image. DownloadController passes it to
        // setDestinationInExternalPublicDir, so with external storage mounted the images land in
        // the same folder getImageCacheDir returns.
        StringBuilder buffer = new StringBuilder(DOWNLOAD_FOLDER);
        String dir = buffer.append(File.separator).append(DOWNLOAD_FOLDER_IMAGE)
                .toString();
        return dir;
    }

    public static String getAppDownloadExternalDir() {
        // Relative counterpart of getAppCacheDir, giving discovery/app for app downloads into the
        // public Downloads directory.
        StringBuilder buffer = new StringBuilder(DOWNLOAD_FOLDER);
        String dir = buffer.append(File.separator).append(DOWNLOAD_FOLDER_APP)
                .toString();
        return dir;
    }

    public String getPushSyncServerUrl() {
        return pushSyncServerUrl;
    }

    public String getPushNotifyServerUrl() {
        return pushNotifyServerUrl;
    }

    public String getCmsServerUrl() {
        // Chooses by the language-country tag from DeviceInfo: zh-CN, zh-TW and zh-HK get the
        // Chinese server, and en-US and every other tag get the English one, so fr-FR, or a bare
        // zh- with no country, resolves to cmsServerEn.
        if (DeviceInfo.getCurrentSystemLanguage().equals("zh-CN"))
            return cmsServerCn;
        else if (DeviceInfo.getCurrentSystemLanguage().equals("en-US"))
            return cmsServerEn;
        else if (DeviceInfo.getCurrentSystemLanguage().equals("zh-TW"))
            return cmsServerCn;
        else if (DeviceInfo.getCurrentSystemLanguage().equals("zh-HK"))
            return cmsServerCn;
        else
            return cmsServerEn;
    }

    public String getCmsServerDetailUrl() {
        // Same language mapping as getCmsServerUrl, applied to the detail server URLs.
        if (DeviceInfo.getCurrentSystemLanguage().equals("zh-CN"))
            return cmsServerDetailCn;
        else if (DeviceInfo.getCurrentSystemLanguage()
                .equals("en-US"))
            return cmsServerDetailEn;
        else if (DeviceInfo.getCurrentSystemLanguage().equals("zh-TW"))
            return cmsServerDetailCn;
        else if (DeviceInfo.getCurrentSystemLanguage().equals("zh-HK"))
            return cmsServerDetailCn;
        else
            return cmsServerDetailEn;
    }

    public String getCmsServerApkUrl() {
        return cmsServerApkUrl;
    }

    public String getCmsServerApkWebUrl() {
        return cmsServerApkWebUrl;
    }

    public String getWxApiServerUrl() {
        return wxApiServerUrl;
    }

    public String getAnalyticsServerUrl() {
        return analyticsServerUrl;
    }

    public int getHomePageNewsRequestSize() {

        return homePageNewsRequestSize;
    }

    public int getHomePageHistoryRequestSize() {

        return homePageHistoryRequestSize;
    }

    public int getTopNewsDetailNewRequestSize() {

        return topNewsDetailNewRequestSize;
    }

    public int getTopNewsDetailHistoryRequestSize() {

        return topNewsDetailHistoryRequestSize;
    }

    public int getHomePageHistoryAutoLoadSize() {

        return homePageHistoryAutoLoadSize;
    }

    public int getAutoCheckInterval() {

        return autoCheckInterval;
    }

    public long getAlarmInterval() {
        return alarmInterval;
    }

    public void loadConfigFile(Context context) {
        try {
            // If the asset cannot be opened, the IOException is dropped and every field keeps its
            // default of null or zero. parseConfig catches XML and read errors itself, so close is
            // still reached after those.
            InputStream configFile = context.getResources().getAssets()
                    .open(DEFAULT_CONFIG_FILE_NAME);
            parseConfig(configFile);
            configFile.close();
        } catch (IOException e) {

        }
    }

    /**
     * Walks the pull-parser events up to END_DOCUMENT. On each start tag whose name matches a
     * known key, it stores that element's text in the matching field; unmatched tags are ignored,
     * and a repeated tag overwrites the earlier value.
     */
    private void parseConfig(InputStream fis) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(fis, "utf-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() at the loop's end moves past the element; the remaining
                        // comparisons test the saved tagName and cannot match a second time.
                        if ("push_sync_server".equals(tagName))
                            pushSyncServerUrl = parser.nextText();
                        if ("push_notify_server".equals(tagName))
                            pushNotifyServerUrl = parser.nextText();
                        if ("cms_server_cn".equals(tagName))
                            cmsServerCn = parser.nextText();
                        if ("cms_server_en".equals(tagName))
                            cmsServerEn = parser.nextText();
                        // Numeric tags go through Integer.parseInt, so their text must be a plain
                        // decimal integer such as 20.
                        if ("home_page_news_request_size".equals(tagName))
                            homePageNewsRequestSize = Integer.parseInt(parser
                                    .nextText());
                        if ("home_page_history_request_size".equals(tagName))
                            homePageHistoryRequestSize = Integer.parseInt(parser
                                    .nextText());
                        // The home_page_history_auto_request_nums tag feeds
                        // homePageHistoryAutoLoadSize, not a field of the same name.
                        if ("home_page_history_auto_request_nums".equals(tagName))
                            homePageHistoryAutoLoadSize = Integer.parseInt(parser
                                    .nextText());
                        if ("auto_check_interval".equals(tagName))
                            autoCheckInterval = Integer.parseInt(parser
                                    .nextText());
                        if ("cms_server_detail_cn".equals(tagName))
                            cmsServerDetailCn = parser.nextText();
                        if ("cms_server_detail_en".equals(tagName))
                            cmsServerDetailEn = parser.nextText();
                        if ("cms_server_apk".equals(tagName))
                            cmsServerApkUrl = parser.nextText();
                        if ("cms_server_apk_web".equals(tagName))
                            cmsServerApkWebUrl = parser.nextText();
                        if ("wx_api_server".equals(tagName))
                            wxApiServerUrl = parser.nextText();
                        if ("analytics_server".equals(tagName))
                            analyticsServerUrl = parser.nextText();
                        // update_interval_time feeds alarmInterval and is parsed as a long.
                        if ("update_interval_time".equals(tagName))
                            alarmInterval = Long.parseLong(parser.nextText());
                        if ("topnewsdetail_new_request_size".equals(tagName))
                            topNewsDetailNewRequestSize = Integer.parseInt(parser
                                    .nextText());
                        if ("topnewsdetail_history_request_size".equals(tagName))
                            topNewsDetailHistoryRequestSize = Integer.parseInt(parser
                                    .nextText());
                        break;

                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException p) {
            // A malformed document is logged and parsing stops, while fields set before the error
            // keep their values; read errors end parsing the same way but are not logged.
            Logger.e(TAG, p.toString());
        } catch (IOException e) {
        }
    }

    public static void autoClearCache() {
        // Free space comes from DeviceUtil.getAvailSe when external storage is mounted and from
        // getAvailSi otherwise, matching where getDiscoCacheDirectory places its root.
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        long availableSize = 0;
        if (sdcardExist) {
            availableSize = DeviceUtil.getAvailSe();
        } else {
            availableSize = DeviceUtil.getAvailSi();
        }

        // Integer division to whole megabytes: 11,000,000 bytes gives 10, which is at the
        // threshold and triggers clearing, while 11,600,000 gives 11 and does not.
        long sizeInMB = availableSize / (1024 * 1024);
        if (sizeInMB <= THRESHOLD_STORAGE_MIN) {
            Logger.d(TAG, "auto clear cache");
            // When this runs from inside getDiscoCacheDirectory's first lookup, the root is
            // already stored, so this call returns it directly.
            String downloadDirectory = getDiscoCacheDirectory();
            File file = new File(downloadDirectory);
            if (file != null && file.exists()) {
                removeAllFiles(file);
            }
        }
    }

    /**
     * Recursively deletes every regular file below the given folder, leaving the folders
     * themselves, including the root, in place. listFiles returns null for a non-directory or an
     * I/O error, and then nothing happens.
     */
    private static void removeAllFiles(File file) {
        File[] fileToDelete = file.listFiles();
        if (null != fileToDelete) {
            for (File f : fileToDelete) {
                if (f.isDirectory()) {
                    removeAllFiles(f);
                } else {
                    f.delete();
                }
            }
        }
    }
}
