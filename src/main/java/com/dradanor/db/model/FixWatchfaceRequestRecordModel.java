/*
 * Stores one cached watch-face response per device MAC, with a digest string and a time, as Realm
 * fields that the setters replace directly.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Cached watch-face server response per device; time is in seconds. */
public class FixWatchfaceRequestRecordModel implements RealmObject {
    private String mac = "";
    private long time;
    private String digest = "";
    private String jsonStr = "";

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public String getDigest() { return digest; }
    public void setDigest(String v) { digest = v; }
    public String getJsonStr() { return jsonStr; }
    public void setJsonStr(String v) { jsonStr = v; }
    /**
     * getDialJson and setDialJson read and write jsonStr, the same field used by getJsonStr.
     */
    public String getDialJson() { return jsonStr; }
    public void setDialJson(String v) { jsonStr = v; }
}
