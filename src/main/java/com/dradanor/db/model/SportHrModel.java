/*
 * Holds one heart-rate sample of a sport record, linked to that record by index. Every field has
 * two accessor pairs on the same storage: mIndex and index, mTime and startTime, mTimeConsume and
 * time, mValue and heartRate. getTime therefore returns the time consumed, not mTime.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** One heart rate sample of a sport record. Queries name its record "index". */
public class SportHrModel implements RealmObject {
    private long index;
    private long mTime;
    private int mTimeConsume;
    private int mValue;

    public long getMIndex() { return index; }
    public void setMIndex(long v) { index = v; }
    public long getIndex() { return index; }
    public void setIndex(long v) { index = v; }
    public long getMTime() { return mTime; }
    public void setMTime(long v) { mTime = v; }
    public long getStartTime() { return mTime; }
    public void setStartTime(long v) { mTime = v; }
    public int getMTimeConsume() { return mTimeConsume; }
    public void setMTimeConsume(int v) { mTimeConsume = v; }
    public int getTime() { return mTimeConsume; }
    public void setTime(int v) { mTimeConsume = v; }
    public int getMValue() { return mValue; }
    public void setMValue(int v) { mValue = v; }
    public int getHeartRate() { return mValue; }
    public void setHeartRate(int v) { mValue = v; }
}
