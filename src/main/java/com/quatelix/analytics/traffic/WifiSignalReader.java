package com.quatelix.analytics.traffic;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quatelix.analytics.main.RsAnalyticsApp;

/**
 * Gives the received signal strength (RSSI, dBm) of the current Wi-Fi connection.
 */
public class WifiSignalReader {
    private static WifiSignalReader mInstance = new WifiSignalReader();

    private WifiSignalReader() {
    }

    public static WifiSignalReader getInstance() {
        return mInstance;
    }

    /**
     * 0 without a context or connection info.
     */
    public int getSignalStrength() {
        Context context = RsAnalyticsApp.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null ? info.getRssi() : 0;
    }
}
