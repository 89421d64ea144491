package com.quatelix.analytics.main;

/**
 * Device facts that the host app supplies to DeviceUtil. Each getter returns a plain string.
 */
public interface IRsAnalyticsDeviceHook {

    String getBaseband();

    String getCarrier();

    String getDeviceId();

    String getImsi();

    String getManufacturer();

    String getModel();

    String getSystemReleaseVersion();
}
