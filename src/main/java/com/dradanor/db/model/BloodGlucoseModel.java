/*
 * Persists one blood glucose reading as a Realm object that can also be serialised, holding the
 * value as a float.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Blood glucose reading; time is in seconds. */
public class BloodGlucoseModel implements RealmObject, Serializable {
    private String mac = "";
    /**
     * getTime and getTimestamp and their setters share this field; for example, setTimestamp(90)
     * makes getTime return 90.
     */
    private long time;
    private boolean isHistory;
    private int week;
    /**
     * A float, so fractional readings are kept; getBloodGlucose, getData and getValue all return
     * it, and their setters all write it.
     */
    private float bloodGlucose;

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public long getTimestamp() { return time; }
    public void setTimestamp(long v) { time = v; }
    public boolean isHistory() { return isHistory; }
    public void setHistory(boolean v) { isHistory = v; }
    public int getWeek() { return week; }
    public void setWeek(int v) { week = v; }
    public float getBloodGlucose() { return bloodGlucose; }
    public void setBloodGlucose(float v) { bloodGlucose = v; }
    public float getData() { return bloodGlucose; }
    public void setData(float v) { bloodGlucose = v; }
    public float getValue() { return bloodGlucose; }
    public void setValue(float v) { bloodGlucose = v; }
}
