/*
 * Caches one language's sport OSD data as a string beside its lang value; both start as "" until
 * set.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Cached sport OSD data per language. */
public class SportPushOSDModel implements RealmObject {
    private String lang = "";
    private String data = "";

    public String getLang() { return lang; }
    public void setLang(String v) { lang = v; }
    public String getData() { return data; }
    public void setData(String v) { data = v; }
}
