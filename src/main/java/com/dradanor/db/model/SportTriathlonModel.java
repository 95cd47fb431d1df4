package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Triathlon legs of a sport record. */
public class SportTriathlonModel implements RealmObject {
    private long index;

    public long getIndex() { return index; }
    public void setIndex(long v) { index = v; }
}
