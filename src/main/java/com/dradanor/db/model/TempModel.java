/*
 * Stores one body temperature reading as a Realm object that can also be serialized. Several
 * accessor pairs read and write the same fields, so callers using either name see one value.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Body temperature reading; time is in seconds. */
public class TempModel implements RealmObject, Serializable {
    private String mac = "";
    private long time;
    private boolean isHistory;
    private int week;
    private float temp;

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public boolean isHistory() { return isHistory; }
    public void setHistory(boolean v) { isHistory = v; }
    public int getWeek() { return week; }
    public void setWeek(int v) { week = v; }
    public float getTemp() { return temp; }
    public void setTemp(float v) { temp = v; }
    /**
     * These alias temp, so setTemperature overwrites the same field setTemp writes. getTimestamp
     * below returns time and has no matching setter.
     */
    public float getTemperature() { return temp; }
    public void setTemperature(float v) { temp = v; }
    public long getTimestamp() { return time; }
}
