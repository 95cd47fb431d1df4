package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** One lap of a sport record; time is the cumulative seconds at its end. */
public class SportOneLapModel implements RealmObject {
    private long index;
    private float distance;
    private float calories;
    private long time;

    public long getIndex() { return index; }
    public void setIndex(long v) { index = v; }
    public float getDistance() { return distance; }
    public void setDistance(float v) { distance = v; }
    public float getCalories() { return calories; }
    public void setCalories(float v) { calories = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
}
