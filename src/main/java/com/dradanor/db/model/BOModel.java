/*
 * Persists one blood oxygen reading as a Realm object that can also be serialised; several
 * accessor names read or write the same field.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Blood oxygen reading; time is in seconds. */
public class BOModel implements RealmObject, Serializable {
    private String mac = "";
    /**
     * getTime, getDate and getTimestamp all read this field, and their three setters all write it;
     * for example, setDate(60) makes getTimestamp return 60.
     */
    private long time;
    private boolean isHistory;
    private int week;
    private int bloodOxygen;

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public String getMacAddress() { return mac; }
    public void setMacAddress(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public long getDate() { return time; }
    public void setDate(long v) { time = v; }
    public long getTimestamp() { return time; }
    public void setTimestamp(long v) { time = v; }
    /**
     * isHistory and getHistory return the same flag that setHistory writes.
     */
    public boolean isHistory() { return isHistory; }
    public void setHistory(boolean v) { isHistory = v; }
    public boolean getHistory() { return isHistory; }
    public int getWeek() { return week; }
    public void setWeek(int v) { week = v; }
    public int getBloodOxygen() { return bloodOxygen; }
    public void setBloodOxygen(int v) { bloodOxygen = v; }
    /**
     * getValue and setValue are aliases of bloodOxygen.
     */
    public int getValue() { return bloodOxygen; }
    public void setValue(int v) { bloodOxygen = v; }
}
