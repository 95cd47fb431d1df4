package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** One lap of a sport record. */
public class SportOneLapModel implements RealmObject {
    private long index;

    public long getIndex() { return index; }
    public void setIndex(long v) { index = v; }
}
