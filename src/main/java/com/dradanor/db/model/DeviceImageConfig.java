/*
 * Stores, in Realm, one pair that links a device model string to an image URL. Both fields start
 * as empty strings, never null, until a setter replaces them.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Device picture per device model. */
public class DeviceImageConfig implements RealmObject {
    private String model = "";
    private String img_url = "";

    public String getModel() { return model; }
    public void setModel(String v) { model = v; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String v) { img_url = v; }
}
