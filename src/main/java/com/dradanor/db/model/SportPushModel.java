/*
 * Holds one sport mode entry offered for the watch: a code, the url to download it from and a
 * boolean read with isZdSport. Both strings start as "".
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Sport mode offered for the watch. */
public class SportPushModel implements RealmObject {
    private boolean isZdSport;
    private String code = "";
    private String downloadUrl = "";

    public boolean isZdSport() { return isZdSport; }
    public void setZdSport(boolean v) { isZdSport = v; }
    public String getCode() { return code; }
    public void setCode(String v) { code = v; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String v) { downloadUrl = v; }
}
