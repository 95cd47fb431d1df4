// Stand-in for com.crrepa.ble.conn.bean.CRPWatchFaceDetailsInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

public class CRPWatchFaceDetailsInfo {
    private int id;
    private String file;

    public CRPWatchFaceDetailsInfo(int id, String file) {
        this.id = id;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "CRPWatchFaceDetailsInfo{id=" + id + ", file=" + file + "}";
    }
}
