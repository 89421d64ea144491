/*
 * Gives the analytics module its device facts: baseband from a system property, carrier and IMSI
 * from the telephony service, and the rest passed through from DeviceInfo. Baseband and IMSI fall
 * back to DeviceInfo.UNKNOWN.
 */
package com.quatelix.discovery.main;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.quatelix.analytics.main.IRsAnalyticsDeviceHook;

/**
 * The app's device facts for the analytics module, over DeviceInfo and the telephony service.
 */
public class AnalyticsDeviceHook implements IRsAnalyticsDeviceHook {

	/**
	 * Looked up on each call through DiscoApp's context, so that context must be set first.
	 */
	private TelephonyManager getTelephony() {
		return (TelephonyManager) DiscoApp.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public String getBaseband() {
		// The default is returned when the property is unset.
		return SystemProperties.get("gsm.version.baseband", DeviceInfo.UNKNOWN);
	}

	@Override
	public String getCarrier() {
		return getTelephony().getNetworkOperatorName();
	}

	@Override
	public String getDeviceId() {
		return DeviceInfo.getDeviceId();
	}

	@Override
	public String getImsi() {
		// Without phone-state permission getSubscriberId throws SecurityException; that case and a
		// null IMSI both give UNKNOWN.
		try {
			String imsi = getTelephony().getSubscriberId();
			return imsi != null ? imsi : DeviceInfo.UNKNOWN;
		} catch (SecurityException e) {
			return DeviceInfo.UNKNOWN;
		}
	}

	@Override
	public String getManufacturer() {
		return DeviceInfo.getManufactor();
	}

	@Override
	public String getModel() {
		return DeviceInfo.getDeviceModel();
	}

	@Override
	public String getSystemReleaseVersion() {
		return DeviceInfo.getOSVersion();
	}
}
