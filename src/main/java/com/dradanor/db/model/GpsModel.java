package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** One GPS point of a sport record. */
public class GpsModel implements RealmObject {
    private double latitude;
    private double longitude;
    private long time;

    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
}
