/*
 * Tracks connectivity for the app through one lazily created shared instance. setContext must run
 * before listen, which registers a receiver for connectivity-change broadcasts and relays each one
 * through EventNotifier; unListen removes it. The query methods ask ConnectivityManager or
 * WifiManager through the stored context on every call, so they report current state rather than
 * anything kept from broadcasts.
 */
package com.quatelix.discovery.cms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;

public class NetStateHelper {
	
	private static final String TAG = "RsNetStateHelpers";
	
    /**
     * Created on the first getInstance call; the context and receiver it holds are shared by every
     * caller.
     */
    private static NetStateHelper mNetHelper = null;
    private ConnectivityReceiver receiver = null;
    private Context context = null;
    
    public static NetStateHelper getInstance() {
        if (null == mNetHelper) {
        	mNetHelper= new NetStateHelper();
        }
        
        return mNetHelper;
    }
    
    /**
     * set context
     * @param context
     */
    public void setContext(Context context) {
       this.context = context;
    }
	
	/**
    * listen connect.
    */
    public void listen() {
        // Unregistering any earlier receiver first keeps at most one receiver registered, so
        // repeated listen calls do not duplicate events; the context must already be set here.
        if (null != receiver) {
            unListen();
        }
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }
    
    /**
     * unlisten connect.
     */
    public void unListen() {
        // Does nothing when no receiver is registered or no context is set, so calling it twice is
        // harmless.
        if (null != receiver && null != context) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    
    /**
     * get result of any network is connected or not.
     */
    public boolean isNetworkAvailable() {
        // Returns true as soon as any network reports CONNECTED; with no context, no
        // ConnectivityManager or no network info it returns false.
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == cm) {
                return false;
            }
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (null != info) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
    /**
     * get result of WiFi is connected or not.
     */
    public boolean isWifiAvailable() {
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == cm) {
                return false;
            }
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (null != info) {
                for (int i = 0; i < info.length; i++) {
                    // Needs both CONNECTED and the WiFi type, so a connected mobile network alone
                    // gives false.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED
                            && (info[i].getType() == ConnectivityManager.TYPE_WIFI)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
	/**
     * get isMobileEnabled info
     */
    public boolean isMobileEnabled() {
        ConnectivityManager connectivity =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Counts connecting as well as connected, so it can return true for a mobile network that
        // isNetworkAvailable does not yet count.
        if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    
	/**
     * get wifi status
     */
    public boolean isWifiEnabled() {
        if (context == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager)context.getSystemService(
                Context.WIFI_SERVICE);
        // Reports whether the WiFi radio is switched on, not whether it is connected;
        // isWifiAvailable answers the latter.
        return wifiManager.isWifiEnabled();
    }
    
    private class ConnectivityReceiver extends BroadcastReceiver {
    	
        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || null == context) {
                return;
            }

            String action = intent.getAction();
            // Ignores any other action and forwards connectivity changes as the fixed event code
            // 12288 to EventNotifier listeners.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Logger.d(TAG, "notify connect action");
                // notify connectivity change
            	EventNotifier.getInstance().notify(12288);
            }
        }
    }
}
