/*
 * Caches one watch-face list response per device as a Realm object, together with the last id and
 * the time it was stored. getRequestTime and getContent are alias pairs for updateTime and
 * responseJson.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Cached watch-face list response per device. */
public class WatchfaceRequestRecordModel implements RealmObject {
    private String mac = "";
    private String lastId = "";
    private long updateTime;
    private String responseJson = "";

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public String getLastId() { return lastId; }
    public void setLastId(String v) { lastId = v; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long v) { updateTime = v; }
    /**
     * This is an alias of updateTime: setRequestTime and setUpdateTime write the same field.
     */
    public long getRequestTime() { return updateTime; }
    public void setRequestTime(long v) { updateTime = v; }
    public String getResponseJson() { return responseJson; }
    public void setResponseJson(String v) { responseJson = v; }
    public String getContent() { return responseJson; }
    public void setContent(String v) { responseJson = v; }
}
