/*
 * Static helpers that report device identity, locale and build properties. System services are
 * read through the Context held by DiscoApp, and build values through SystemProperties with
 * UNKNOWN as the fallback.
 */
package com.quatelix.discovery.main;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.Locale;

public final class DeviceInfo {

	public static final String UNKNOWN = "UNKNOWN";

	private static final String KEY_MANU = ("ro.product.brand");
	private static final String KEY_MODEL = ("ro.product.model");
	private static final String KEY_REL_VER = ("ro.build.version.release");
	private static final String KEY_DISPLAY_VER = ("ro.build.display.id");

	// get device identity
	public static String getDeviceId() {
		// Prefers the IMEI and falls back to the Wi-Fi MAC, so the result is IMEI:<digits>,
		// MAC:<address>, or MAC:UNKNOWN when no address is reported.
		String imei = getIMEINumber();

		if (StringUtils.isEmpty(imei)) {
			return getWifiMacAddress();
		}
		return imei;
	}

	// get talephony service for IMEI
	public static String getIMEINumber() {
		final TelephonyManager tm = (TelephonyManager) DiscoApp.getInstance()
				.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String imei = tm.getDeviceId();

		// Only a value of exactly 15 characters is accepted; null or any other length returns an
		// empty string, which getDeviceId treats as absent.
		if (imei != null && imei.length() == 15) {
			return "IMEI:" + imei;
		} else {
			return "";
		}
	}

	// get current system language
	public static String getCurrentSystemLanguage() {
		Locale locale = DiscoApp.getInstance().getContext().getResources()
				.getConfiguration().locale;
		// Joins language and country with a hyphen, so en and US give en-US; with no country the
		// result ends in a bare hyphen.
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	// wifi mac address
	public static String getWifiMacAddress() {
		final WifiManager wifiMan = (WifiManager) DiscoApp.getInstance().getContext()
				.getSystemService(Context.WIFI_SERVICE);
		final WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String macAddr = wifiInf.getMacAddress();
		if (macAddr == null || macAddr.length() == 0) {
			macAddr = UNKNOWN;
		}
		return "MAC:" + macAddr;
	}

	public static String getManufactor() {
		return SystemProperties.get(KEY_MANU, UNKNOWN);
	}

	public static String getDeviceModel() {
		return SystemProperties.get(KEY_MODEL, UNKNOWN);
	}

	public static String getOSVersion() {
		return SystemProperties.get(KEY_REL_VER, UNKNOWN);
	}

	public static String getSoftwareVersion() {
		return SystemProperties.get(KEY_DISPLAY_VER, UNKNOWN);
	}

	// android sdk version
	public static int getApiSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
