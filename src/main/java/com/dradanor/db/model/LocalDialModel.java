package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Watch face file stored on the phone. */
public class LocalDialModel implements RealmObject {
    private String filePath = "";

    public String getFilePath() { return filePath; }
    public void setFilePath(String v) { filePath = v; }
}
