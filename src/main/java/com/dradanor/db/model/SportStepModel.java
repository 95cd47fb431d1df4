/*
 * Holds one step sample of a sport record, linked to it by index, with a start time, time
 * consumed, steps and distance. Each field has an M-prefixed accessor pair and a plainly named
 * pair on the same storage, so setSteps(80) makes getMStep() return 80. getTime returns
 * mTimeConsume; the start is reached through getMTime and getStartTime.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** One step sample of a sport record: its duration in seconds, steps and distance. Queries name its record "index". */
public class SportStepModel implements RealmObject {
    private long index;
    private long mTime;
    private int mTimeConsume;
    private int mStep;
    private float mDistance;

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
    public int getMStep() { return mStep; }
    public void setMStep(int v) { mStep = v; }
    public int getSteps() { return mStep; }
    public void setSteps(int v) { mStep = v; }
    public float getMDistance() { return mDistance; }
    public void setMDistance(float v) { mDistance = v; }
    public float getDistance() { return mDistance; }
    public void setDistance(float v) { mDistance = v; }
}
