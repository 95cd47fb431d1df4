/*
 * Stores one stress reading for a watch, identified by its MAC string and its time, with a flag
 * marking history readings. The reading itself has three accessor pairs, pressure, stress and
 * value, all on one field, so setStress(40) makes getPressure() and getValue() return 40.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Stress reading; time is in seconds. */
public class PressureModel implements RealmObject, Serializable {
    private String mac = "";
    private long time;
    private boolean isHistory;
    private int pressure;

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public boolean isHistory() { return isHistory; }
    public void setHistory(boolean v) { isHistory = v; }
    public int getPressure() { return pressure; }
    public void setPressure(int v) { pressure = v; }
    public int getStress() { return pressure; }
    public void setStress(int v) { pressure = v; }
    public int getValue() { return pressure; }
    public void setValue(int v) { pressure = v; }
}
