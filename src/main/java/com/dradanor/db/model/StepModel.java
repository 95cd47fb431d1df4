/*
 * Holds one step total for a watch as a Realm object that is also Serializable: a MAC string,
 * steps, time, calories, distance and a history flag. Nearly every field has two or three accessor
 * pairs on the same storage. Steps are mStep, step and steps; time is mDate and time plus the
 * read-only getTimestamp; calories are mCalorie, calorie and calories. Writing through one name
 * changes what all the others return.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Step total; mDate is in seconds. */
public class StepModel implements RealmObject, Serializable {
    private String mMacAddress = "";
    private int mStep;
    private long mDate;
    /**
     * setCalories(12.5f) followed by getMCalorie() gives 12.5.
     */
    private float mCalorie;
    private float mDistance;
    /**
     * Read as getMHistory or isHistory; setting through either pair writes this one flag.
     */
    private boolean mHistory;

    public String getMMacAddress() { return mMacAddress; }
    public void setMMacAddress(String v) { mMacAddress = v; }
    public String getMac() { return mMacAddress; }
    public void setMac(String v) { mMacAddress = v; }
    public int getMStep() { return mStep; }
    public void setMStep(int v) { mStep = v; }
    public int getStep() { return mStep; }
    public void setStep(int v) { mStep = v; }
    public int getSteps() { return mStep; }
    public void setSteps(int v) { mStep = v; }
    public long getMDate() { return mDate; }
    public void setMDate(long v) { mDate = v; }
    public long getTime() { return mDate; }
    public void setTime(long v) { mDate = v; }
    public float getMCalorie() { return mCalorie; }
    public void setMCalorie(float v) { mCalorie = v; }
    public float getCalorie() { return mCalorie; }
    public void setCalorie(float v) { mCalorie = v; }
    public float getCalories() { return mCalorie; }
    public void setCalories(float v) { mCalorie = v; }
    public float getMDistance() { return mDistance; }
    public void setMDistance(float v) { mDistance = v; }
    public float getDistance() { return mDistance; }
    public void setDistance(float v) { mDistance = v; }
    public boolean getMHistory() { return mHistory; }
    public void setMHistory(boolean v) { mHistory = v; }
    public boolean isHistory() { return mHistory; }
    public void setHistory(boolean v) { mHistory = v; }
    public long getTimestamp() { return mDate; }
}
