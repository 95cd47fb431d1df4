/*
 * Persists one body composition result as a Realm object that can also be serialised: mac, time,
 * history flag, bmi and weight.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Body composition measurement; time is in seconds. */
public class BodyCompositionModel implements RealmObject, Serializable {
    private String mac = "";
    private long time;
    private boolean isHistory;
    private float bmi;
    /**
     * Kept apart from bmi; nothing here derives one from the other.
     */
    private float weight;

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public long getTimestamp() { return time; }
    public void setTimestamp(long v) { time = v; }
    public boolean isHistory() { return isHistory; }
    public void setHistory(boolean v) { isHistory = v; }
    public float getBmi() { return bmi; }
    public void setBmi(float v) { bmi = v; }
    public float getWeight() { return weight; }
    public void setWeight(float v) { weight = v; }
    /**
     * Returns bmi, not weight, and has no matching setter; writes go through setBmi.
     */
    public float getValue() { return bmi; }
}
