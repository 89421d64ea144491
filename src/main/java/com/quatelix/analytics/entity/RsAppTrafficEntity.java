package com.quatelix.analytics.entity;

import java.io.Serializable;

/**
 * Traffic and usage counters of one package, added up over the traffic ticks.
 */
public class RsAppTrafficEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pkgName = null;
    private int activeCount = 0;
    private long activeTime = 0;
    private long wifiRx = 0;
    private long wifiTx = 0;
    private long mobileRx = 0;
    private long mobileTx = 0;
    private long useCount = 0;
    private long useDuration = 0;

    public RsAppTrafficEntity() {
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getWifiRx() {
        return wifiRx;
    }

    public void setWifiRx(long wifiRx) {
        this.wifiRx = wifiRx;
    }

    public long getWifiTx() {
        return wifiTx;
    }

    public void setWifiTx(long wifiTx) {
        this.wifiTx = wifiTx;
    }

    public long getMobileRx() {
        return mobileRx;
    }

    public void setMobileRx(long mobileRx) {
        this.mobileRx = mobileRx;
    }

    public long getMobileTx() {
        return mobileTx;
    }

    public void setMobileTx(long mobileTx) {
        this.mobileTx = mobileTx;
    }

    public long getUseCount() {
        return useCount;
    }

    public void setUseCount(long useCount) {
        this.useCount = useCount;
    }

    public long getUseDuration() {
        return useDuration;
    }

    public void setUseDuration(long useDuration) {
        this.useDuration = useDuration;
    }
}
