/*
 * Stores one ECG result for a device MAC, for both Realm and Java serialization. Each derived
 * figure is an int, and the raw trace is a single string. Besides the bean getters and setters,
 * record-style accessors such as heartRate() and ecgData() return the same fields. getTimestamp
 * and setTimestamp alias time.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** ECG measurement; time is in seconds, ecgData holds the samples separated by |. */
public class ECGModel implements RealmObject, Serializable {
    private String mac = "";
    private long time;
    private int heartRate;
    private int hrv;
    private int healthIndex;
    private int fatigueIndex;
    private int loadIndex;
    private int qualityIndex;
    private int heartIndex;
    /**
     * The interval fields are plain ints with no unit fixed in this class, and any value a caller
     * sets is kept without range checks.
     */
    private int qrsInterval;
    private int qtInterval;
    private int prInterval;
    private int systolicPressure;
    private int diastolicPressure;
    /**
     * Starts as an empty string, so it is never null unless a setter stores null. Splitting it
     * into samples is not done here.
     */
    private String ecgData = "";

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    /**
     * Alias of time: setTimestamp overwrites the same field that getTime reads.
     */
    public long getTimestamp() { return time; }
    public void setTimestamp(long v) { time = v; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int v) { heartRate = v; }
    public int getHrv() { return hrv; }
    public void setHrv(int v) { hrv = v; }
    public int getHealthIndex() { return healthIndex; }
    public void setHealthIndex(int v) { healthIndex = v; }
    public int getFatigueIndex() { return fatigueIndex; }
    public void setFatigueIndex(int v) { fatigueIndex = v; }
    public int getLoadIndex() { return loadIndex; }
    public void setLoadIndex(int v) { loadIndex = v; }
    public int getQualityIndex() { return qualityIndex; }
    public void setQualityIndex(int v) { qualityIndex = v; }
    public int getHeartIndex() { return heartIndex; }
    public void setHeartIndex(int v) { heartIndex = v; }
    public int getQrsInterval() { return qrsInterval; }
    public void setQrsInterval(int v) { qrsInterval = v; }
    public int getQtInterval() { return qtInterval; }
    public void setQtInterval(int v) { qtInterval = v; }
    public int getPrInterval() { return prInterval; }
    public void setPrInterval(int v) { prInterval = v; }
    public int getSystolicPressure() { return systolicPressure; }
    public void setSystolicPressure(int v) { systolicPressure = v; }
    public int getDiastolicPressure() { return diastolicPressure; }
    public void setDiastolicPressure(int v) { diastolicPressure = v; }
    public String getEcgData() { return ecgData; }
    public void setEcgData(String v) { ecgData = v; }
    /**
     * Record-style readers of the fields above. They have no setters of their own, so changes go
     * through the set methods.
     */
    public int heartRate() { return heartRate; }
    public String ecgData() { return ecgData; }
    public int qrsInterval() { return qrsInterval; }
    public int qtInterval() { return qtInterval; }
    public int prInterval() { return prInterval; }
    public int systolicPressure() { return systolicPressure; }
    public int diastolicPressure() { return diastolicPressure; }
    public int hrv() { return hrv; }
}
