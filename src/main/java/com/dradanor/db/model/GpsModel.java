/*
 * Realm record for one track point. It holds a long index, latitude and longitude as doubles, and
 * duration and pace as ints; the setters store values as given, without range checks.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** One GPS point of a sport record: position, seconds covered and pace. */
public class GpsModel implements RealmObject {
    private long index;
    /**
     * Latitude and longitude default to 0.0, so a point whose position was never set reads as 0,0
     * rather than as missing.
     */
    private double latitude;
    private double longitude;
    private int duration;
    private int pace;

    public long getIndex() { return index; }
    public void setIndex(long v) { index = v; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public int getDuration() { return duration; }
    public void setDuration(int v) { duration = v; }
    public int getPace() { return pace; }
    public void setPace(int v) { pace = v; }
}
