/*
 * Stores one weight reading as a serializable Realm object, with a device string and a time in
 * seconds. Three names reach time, two reach mac and two reach weightValue, so any of these
 * accessors may be mixed.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Weight reading; time is in seconds. */
public class WeightModel implements RealmObject, Serializable {
    private String mac = "";
    private long time;
    private float weightValue;
    private int week;

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public String getMacAddress() { return mac; }
    public void setMacAddress(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    /**
     * getDate, getTimestamp and getTime all read the one time field, and each setter overwrites
     * it, so there is no separate date value.
     */
    public long getDate() { return time; }
    public void setDate(long v) { time = v; }
    public long getTimestamp() { return time; }
    public void setTimestamp(long v) { time = v; }
    public float getWeightValue() { return weightValue; }
    public void setWeightValue(float v) { weightValue = v; }
    public float getWeight() { return weightValue; }
    public void setWeight(float v) { weightValue = v; }
    public int getWeek() { return week; }
    public void setWeek(int v) { week = v; }
}
