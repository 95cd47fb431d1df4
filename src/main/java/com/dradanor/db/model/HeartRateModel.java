/*
 * Stores one heart-rate reading for a device MAC, with a history flag, for both Realm and Java
 * serialization.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Heart rate reading; time is in seconds. */
public class HeartRateModel implements RealmObject, Serializable {
    private String mac = "";
    private long time;
    /**
     * Defaults to false until setHistory is called.
     */
    private boolean isHistory;
    private int heartRate;

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public boolean isHistory() { return isHistory; }
    public void setHistory(boolean v) { isHistory = v; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int v) { heartRate = v; }
    /**
     * getValue, setValue, count() and a() all read or write heartRate, and c() reads time, so they
     * share state with the named getters.
     */
    public int getValue() { return heartRate; }
    public void setValue(int v) { heartRate = v; }
    public int a() { return heartRate; }
    public int count() { return heartRate; }
    public long c() { return time; }
}
