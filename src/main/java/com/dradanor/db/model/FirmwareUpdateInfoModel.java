package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Firmware update check result per device. */
public class FirmwareUpdateInfoModel implements RealmObject {
    private String mac = "";

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
}
