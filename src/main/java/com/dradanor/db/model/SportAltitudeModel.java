package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** One altitude sample of a sport record: its duration in seconds and the altitude. */
public class SportAltitudeModel implements RealmObject {
    private long index;
    private int time;
    private int altitude;

    public long getIndex() { return index; }
    public void setIndex(long v) { index = v; }
    public int getTime() { return time; }
    public void setTime(int v) { time = v; }
    public int getAltitude() { return altitude; }
    public void setAltitude(int v) { altitude = v; }
}
