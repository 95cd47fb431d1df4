package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** A device in the list of the user's devices. */
public class DeviceInfoManageModel implements RealmObject {
    private String mac = "";
    private String name = "";

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
}
