package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** A custom watch face. */
public class ZdDialModel implements RealmObject {
    private long dialId;

    public long getDialId() { return dialId; }
    public void setDialId(long v) { dialId = v; }
}
