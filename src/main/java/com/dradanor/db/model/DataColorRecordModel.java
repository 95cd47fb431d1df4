package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Record of the applied colour theme. */
public class DataColorRecordModel implements RealmObject {
    private String themeName = "";

    public String getThemeName() { return themeName; }
    public void setThemeName(String v) { themeName = v; }
}
