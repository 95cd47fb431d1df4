package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Altitude samples of a sport record. */
public class SportAltitudeModel implements RealmObject {
    private long index;

    public long getIndex() { return index; }
    public void setIndex(long v) { index = v; }
}
