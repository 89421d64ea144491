package com.quatelix.analytics.traffic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quatelix.analytics.main.RsAnalyticsApp;

/**
 * Tells whether the active network is Wi-Fi, so that a traffic tick adds to the Wi-Fi or the
 * mobile counters.
 */
public class NetworkStateReader {
    private static NetworkStateReader mInstance = new NetworkStateReader();

    private NetworkStateReader() {
    }

    public static NetworkStateReader getInstance() {
        return mInstance;
    }

    /**
     * False without a context or a connected network.
     */
    public boolean isWifiAvailable() {
        Context context = RsAnalyticsApp.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
