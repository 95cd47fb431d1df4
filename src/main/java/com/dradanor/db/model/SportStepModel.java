package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Step samples of a sport record. */
public class SportStepModel implements RealmObject {
    private long mIndex;
    private long mTime;
    private int mTimeConsume;
    private String mStep = "";
    private String mDistance = "";

    public long getMIndex() { return mIndex; }
    public void setMIndex(long v) { mIndex = v; }
    public long getIndex() { return mIndex; }
    public void setIndex(long v) { mIndex = v; }
    public long getMTime() { return mTime; }
    public void setMTime(long v) { mTime = v; }
    public int getMTimeConsume() { return mTimeConsume; }
    public void setMTimeConsume(int v) { mTimeConsume = v; }
    public String getMStep() { return mStep; }
    public void setMStep(String v) { mStep = v; }
    public String getMDistance() { return mDistance; }
    public void setMDistance(String v) { mDistance = v; }
}
