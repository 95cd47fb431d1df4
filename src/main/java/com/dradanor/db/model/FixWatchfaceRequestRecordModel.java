package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Cached watch-face server response. */
public class FixWatchfaceRequestRecordModel implements RealmObject {
    private String digest = "";
    private String dialJson = "";

    public String getDigest() { return digest; }
    public void setDigest(String v) { digest = v; }
    public String getDialJson() { return dialJson; }
    public void setDialJson(String v) { dialJson = v; }
}
