package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Heart rate samples of a sport record. */
public class SportHrModel implements RealmObject {
    private long mIndex;
    private long mTime;
    private int mTimeConsume;
    private String mValue = "";

    public long getMIndex() { return mIndex; }
    public void setMIndex(long v) { mIndex = v; }
    public long getIndex() { return mIndex; }
    public void setIndex(long v) { mIndex = v; }
    public long getMTime() { return mTime; }
    public void setMTime(long v) { mTime = v; }
    public int getMTimeConsume() { return mTimeConsume; }
    public void setMTimeConsume(int v) { mTimeConsume = v; }
    public String getMValue() { return mValue; }
    public void setMValue(String v) { mValue = v; }
}
