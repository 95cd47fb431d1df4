// Stand-in for com.crrepa.ble.conn.bean.CRPWatchFaceDetailsRequestInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

import com.crrepa.ble.conn.type.CRPWatchFaceStoreType;

public class CRPWatchFaceDetailsRequestInfo {
    private final CRPWatchFaceStoreType storeType;
    private final int id;
    private String firmwareVersion;
    private int maxSize, apiVersion, feature;

    public CRPWatchFaceDetailsRequestInfo(CRPWatchFaceStoreType storeType, int id) {
        this.storeType = storeType;
        this.id = id;
    }

    public CRPWatchFaceStoreType getStoreType() { return storeType; }
    public int getId() { return id; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public void setMaxSize(int maxSize) { this.maxSize = maxSize; }
    public void setApiVersion(int apiVersion) { this.apiVersion = apiVersion; }
    public void setFeature(int feature) { this.feature = feature; }

    @Override
    public String toString() {
        return "CRPWatchFaceDetailsRequestInfo{storeType=" + storeType + ", id=" + id + ", firmwareVersion=" + firmwareVersion + ", maxSize=" + maxSize + ", apiVersion=" + apiVersion + ", feature=" + feature + "}";
    }
}
