/*
 * Persists one blood pressure reading as a Realm object that can also be serialised; each value
 * has two or three accessor names over one field.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Blood pressure reading; time is in seconds, sbp/dbp are systolic/diastolic. */
public class BPModel implements RealmObject, Serializable {
    /**
     * getMacAddress and setMacAddress reach this same field.
     */
    private String mac = "";
    /**
     * Shared by getTime, getDate and getTimestamp and their setters, so the last write under any
     * of these names wins.
     */
    private long time;
    private boolean isHistory;
    private int week;
    /**
     * Written by setSbp or setSystolic; for example, after setSystolic(120), getSbp returns 120.
     */
    private int sbp;
    /**
     * getDbp and getDiastolic read this same field.
     */
    private int dbp;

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
    public boolean isHistory() { return isHistory; }
    public void setHistory(boolean v) { isHistory = v; }
    public boolean getHistory() { return isHistory; }
    public int getWeek() { return week; }
    public void setWeek(int v) { week = v; }
    public int getSbp() { return sbp; }
    public void setSbp(int v) { sbp = v; }
    public int getSystolic() { return sbp; }
    public void setSystolic(int v) { sbp = v; }
    public int getDbp() { return dbp; }
    public void setDbp(int v) { dbp = v; }
    public int getDiastolic() { return dbp; }
    public void setDiastolic(int v) { dbp = v; }
}
