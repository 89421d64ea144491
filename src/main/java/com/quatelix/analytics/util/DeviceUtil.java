/*
 * Collects device facts for analytics through static getters: storage, RAM, audio volumes, screen,
 * network addresses and a root marker. Identity values such as device id, IMSI, carrier, baseband,
 * manufacturer, model and OS version come from an optional hook installed by setDeviceHook, and
 * read UNKNOWN until one is set. Getters that need a Context fetch it from the RsAnalyticsApp
 * singleton on every call, and return 0 or UNKNOWN when it is null. Cell, location and Wi-Fi
 * signal readings are delegated to the LocationReader and WifiSignalReader singletons.
 */
package com.quatelix.analytics.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quatelix.analytics.main.IRsAnalyticsDeviceHook;
import com.quatelix.analytics.main.RsAnalyticsApp;
import com.quatelix.analytics.traffic.LocationReader;
import com.quatelix.analytics.traffic.WifiSignalReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceUtil {
    final private static String TAG = "RsDeviceUtil";

    /**
     * Returned by the string getters whenever a value cannot be obtained, so callers compare
     * against this constant rather than null.
     */
    public static final String UNKNOWN = "unknown";

    /**
     * Stays null until setDeviceHook is called, and while it is null every hook-backed getter
     * returns UNKNOWN.
     */
    private static IRsAnalyticsDeviceHook devHook = null;

    /**
     * Renders each byte as exactly two uppercase hex digits, for example {0x0A, (byte) 0xFF} gives
     * "0AFF". An empty array gives an empty string.
     */
    public static String HexString(byte[] source) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < source.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes "ff" instead of
            // "ffffffff".
            String hex = Integer.toHexString(0xFF & source[i]);
            // Single-digit values are left-padded so every byte takes two characters, for example
            // 0x0A becomes "0a".
            if (hex.length() == 1)
                hex = "0" + hex;
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * True only for the fully mounted state, so read-only or removed media count as unavailable.
     */
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the alarm stream level as a whole percentage of its maximum, using integer division:
     * current 5 of max 7 gives 500 / 7 = 71.
     */
    public static int getAlarmVolume() {
        Context context = getDeviceContext();
        if (context == null) {
            return 0;
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            return (current * 100) / max;
        }
    }

    /**
     * Returns the free RAM in bytes as reported by ActivityManager.MemoryInfo, or 0 without a
     * Context.
     */
    public static long getAvailRAM() {
        Context context = getDeviceContext();
        if (context == null) {
            return 0;
        } else {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            return mi.availMem;
        }
    }

    /**
     * Returns free external storage in bytes as available blocks times block size, for example
     * 1000 blocks of 4096 bytes give 4096000. Returns 0 when external storage is not mounted.
     */
    public static long getAvailSe() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return 0;
        }
    }

    /**
     * Get available internal storage in bytes
     */
    public static long getAvailSi() {
        // Same block arithmetic as getAvailSe, but for the data partition, and with no mount
        // check.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static String getBaseband() {
    	return (devHook != null) ? devHook.getBaseband(): UNKNOWN;
    }

    /**
     * Voice-call stream level as a percentage, computed like getAlarmVolume.
     */
    public static int getCallVolume() {
        Context context = getDeviceContext();
        if (context == null) {
            return 0;
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            return (current * 100) / max;
        }
    }

    public static String getCarrier() {
    	return (devHook != null) ? devHook.getCarrier(): UNKNOWN;
    }
    
    /**
     * Passes through whatever cell description LocationReader currently holds.
     */
    public static String getCid() {
    	return LocationReader.getInstance().getCellInfo();	
    }

    /**
     * Every Context-based getter goes through here, so a null Context from the app singleton is
     * what triggers their 0 or UNKNOWN fallbacks.
     */
    private static Context getDeviceContext() {
    	return RsAnalyticsApp.getInstance().getContext();
    }

    public static String getDeviceId() {
        return (devHook != null) ? devHook.getDeviceId(): UNKNOWN;
    }

    /**
     * Returns the first non-loopback address found while walking the interfaces in enumeration
     * order, which may be IPv4 or IPv6. Any exception, or no such address, yields UNKNOWN.
     */
    public static String getGprsIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        // A null or empty text form of the first candidate ends the search with
                        // UNKNOWN instead of trying later addresses.
                        if (ip == null || ip.length() == 0) {
                            return UNKNOWN;
                        } else {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return UNKNOWN;
    }

    public static String getIMSI() {
    	return (devHook != null) ? devHook.getImsi(): UNKNOWN;
    }

    public static String getLocation() {
    	return LocationReader.getInstance().getDevicePosition();
    }

    public static String getMan() {
        return (devHook != null) ? devHook.getManufacturer(): UNKNOWN;
    }

    public static String getMod() {
        return (devHook != null) ? devHook.getModel(): UNKNOWN;
    }

    /**
     * Music stream level as a percentage, computed like getAlarmVolume.
     */
    public static int getMusicVolume() {
        Context context = getDeviceContext();
        if (context == null) {
            return 0;
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            return (current * 100) / max;
        }
    }

    /**
     * Builds a new formatter on each call, so no state is shared. The result is local wall-clock
     * time, for example "2024-01-31 13:05:09" style.
     */
    public static String getNowDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * Gives pixel dimensions as "width * height", for example "1080 * 1920", in the orientation
     * the display currently reports.
     */
    public static String getResolution() {
        Context context = getDeviceContext();
        if(context == null) {
            return UNKNOWN;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            return String.valueOf(dm.widthPixels) + " * "
                    + String.valueOf(dm.heightPixels);
        }
    }

    /**
     * Ring stream level as a percentage, computed like getAlarmVolume.
     */
    public static int getRingVolume() {
        Context context = getDeviceContext();
        if (context == null) {
            return 0;
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            return (current * 100) / max;
        }
    }

    /**
     * Returns 1 if a file named "su" exists in any of the five listed directories, otherwise 0.
     * Any exception while checking also ends in 0.
     */
    public static int getRootStatus() {
        String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/",
                "/sbin/", "/vendor/bin/" };

        try {
            for (int i = 0; i < paths.length; ++i) {
                File file = new File(paths[i] + "su");
                if (file != null && file.exists()) {
                    return 1;
                }
            }
        } catch (Exception e) {
        }

        return 0;
    }

    public static int getRssi() {
    	return WifiSignalReader.getInstance().getSignalStrength();
    }

    /**
     * Returns the raw SCREEN_BRIGHTNESS setting value. It stays 0 when the Context is null or the
     * setting cannot be read, because every exception is swallowed.
     */
    public static int getScreenBrightness() {
        Context context = getDeviceContext();
        int screenBrightness = 0;
        if(context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            try {
                screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (SecurityException e) {
            } catch (Exception e) {
            }

        }
        return screenBrightness;
    }

    /**
     * Computes the diagonal in inches from pixels divided by dpi on each axis. For 1080x1920 at
     * 420 dpi: 2.571² + 4.571² = 27.51, and its square root is about 5.245. The float dpi makes
     * the division floating-point, and the full double is returned as a string.
     */
    public static String getSreenSize() {
        Context context = getDeviceContext();
        if(context == null) {
            return UNKNOWN;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            double x = Math.pow(dm.widthPixels/dm.xdpi,2);
            double y = Math.pow(dm.heightPixels/dm.ydpi,2);
            return String.valueOf(Math.sqrt(x+y));
        }
    }

    /**
     * Returns TelephonyManager's numeric phone type as a string, for example "1" for
     * PHONE_TYPE_GSM.
     */
    public static String getStandard() {
        Context context = getDeviceContext();
        if (context == null) {
            return UNKNOWN;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int typeNumber = telephonyManager.getPhoneType();
            return String.valueOf(typeNumber);
        }
    }

    public static String getSystemVersion() {
    	return (devHook != null) ? devHook.getSystemReleaseVersion(): UNKNOWN;
    }

    /**
     * System stream level as a percentage, computed like getAlarmVolume.
     */
    public static int getSystemVolume() {
        Context context = getDeviceContext();
        if (context == null) {
            return 0;
        } else {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            int current = audioManager
                    .getStreamVolume(AudioManager.STREAM_SYSTEM);
            return (current * 100) / max;
        }
    }

    /**
     * Total RAM in bytes, read from the first line of /proc/meminfo. The Context is only a gate:
     * without one this returns 0 and the file is not read.
     */
    public static long getTotalRAM() {
        Context context = getDeviceContext();
        if (context == null) {
            return 0;
        } else {
            long result = 0;
            try {
                String path = "/proc/meminfo";
                File file = new File(path);
                FileInputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(fis));
                // Only the first line is read, and the streams are closed before parsing begins.
                String memory = reader.readLine();
                if (reader != null)
                    reader.close();
                fis.close();
                if (memory != null) {
                    // the first line holds the total memory in kB
                    char[] s = memory.toCharArray();
                    StringBuffer sb = new StringBuffer();
                    // Keeps only the digit characters, so "MemTotal: 3875404 kB" reduces to
                    // "3875404".
                    for (char ch : s) {
                        if (ch >= '0' && ch <= '9')
                            sb.append(ch);
                    }
                    // The 1024L multiplier makes the product a long, so 3875404 kB becomes
                    // 3968413696 bytes. An int product would overflow above 2097151 kB. A line
                    // without digits makes parseInt throw, and the result stays 0.
                    result = Integer.parseInt(sb.toString()) * 1024L;
                }
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * Used external bytes, computed as total block bytes minus getAvailSe. Returns 0 when external
     * storage is not mounted.
     */
    public static long getUsedSe() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long allblocks = stat.getBlockCount();
            return allblocks * blockSize - getAvailSe();
        } else {
            return 0;
        }
    }

    /**
     * Used bytes on the data partition, computed as total block bytes minus getAvailSi.
     */
    public static long getUsedSi() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long allblocks = stat.getBlockCount();
        return allblocks * blockSize - getAvailSi();
    }

    /**
     * Returns the SSID of the current Wi-Fi connection as WifiInfo reports it, or UNKNOWN when
     * that is null or empty.
     */
    public static String getWifiAddr() {
        Context context = getDeviceContext();
        if (context == null) {
            return UNKNOWN;
        } else {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String ssid = info.getSSID();
            if (ssid == null || ssid.length() == 0) {
                return UNKNOWN;
            } else {
                return ssid;
            }
        }
    }

    public static String getWifiIPAddress() {
        Context context = getDeviceContext();
        if (context == null) {
            return UNKNOWN;
        } else {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            return String.valueOf(info.getIpAddress());
        }
    }

    /**
     * Returns the MAC address string WifiInfo reports, or UNKNOWN when it is null or empty.
     */
    public static String getWifiMacAddress() {
        Context context = getDeviceContext();
        if (context == null) {
            return UNKNOWN;
        } else {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String macAddress = info.getMacAddress();
            if (macAddress == null || macAddress.length() == 0) {
                return UNKNOWN;
            } else {
                return macAddress;
            }
        }
    }

    /**
     * Returns "true" or "false" as strings. "false" covers both a non-roaming network and having
     * no connected active network, while UNKNOWN means only that there was no Context.
     */
    public static String isRomaing() {
        Context context = getDeviceContext();
        if (context == null) {
            return UNKNOWN;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return networkInfo.isRoaming() ? "true" : "false";
            } else {
                return "false";
            }
        }
    }

    /**
     * Replaces the shared hook for every hook-backed getter. Passing null reverts them all to
     * UNKNOWN.
     */
    public static void setDeviceHook(final IRsAnalyticsDeviceHook devHook) {
    	DeviceUtil.devHook = devHook;
    }
}
