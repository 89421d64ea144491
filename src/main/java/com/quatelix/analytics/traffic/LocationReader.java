package com.quatelix.analytics.traffic;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.quatelix.analytics.main.RsAnalyticsApp;
import com.quatelix.analytics.util.DeviceUtil;

/**
 * Gives the serving cell and the last known position of the device, read when asked.
 */
public class LocationReader {
    private static LocationReader mInstance = new LocationReader();

    private LocationReader() {
    }

    public static LocationReader getInstance() {
        return mInstance;
    }

    /**
     * The cell id (GSM/UMTS/LTE) or base station id (CDMA); unknown when there is none or no
     * permission.
     */
    public String getCellInfo() {
        Context context = RsAnalyticsApp.getInstance().getContext();
        if (context == null) {
            return DeviceUtil.UNKNOWN;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = tm.getCellLocation();
            if (location instanceof GsmCellLocation) {
                return String.valueOf(((GsmCellLocation) location).getCid());
            } else if (location instanceof CdmaCellLocation) {
                return String.valueOf(((CdmaCellLocation) location).getBaseStationId());
            }
        } catch (SecurityException e) {
        }
        return DeviceUtil.UNKNOWN;
    }

    /**
     * "latitude,longitude" of the newest last known location; unknown when there is none or no
     * permission.
     */
    public String getDevicePosition() {
        Context context = RsAnalyticsApp.getInstance().getContext();
        if (context == null) {
            return DeviceUtil.UNKNOWN;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
            }
        }
        return best != null ? best.getLatitude() + "," + best.getLongitude() : DeviceUtil.UNKNOWN;
    }
}
