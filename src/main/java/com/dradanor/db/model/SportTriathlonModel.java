/*
 * Holds the leg figures of one triathlon record, linked to it by index: swim and bike distances,
 * calories, and five leg times. The five times are separate fields, and nothing here sums them.
 * Their sum for 1800, 120, 3600, 90 and 2400 would be 8010. No run distance is stored.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Legs of a triathlon sport record; distances in metres, times in seconds. */
public class SportTriathlonModel implements RealmObject {
    private long index;
    private float swimDistance;
    private float bikeDistance;
    /**
     * One calorie figure for the whole record; there are no per-leg calorie fields.
     */
    private float calories;
    private long swimTime;
    private long transition1Time;
    private long bikeTime;
    private long transition2Time;
    private long runTime;

    public long getIndex() { return index; }
    public void setIndex(long v) { index = v; }
    public float getSwimDistance() { return swimDistance; }
    public void setSwimDistance(float v) { swimDistance = v; }
    public float getBikeDistance() { return bikeDistance; }
    public void setBikeDistance(float v) { bikeDistance = v; }
    public float getCalories() { return calories; }
    public void setCalories(float v) { calories = v; }
    public long getSwimTime() { return swimTime; }
    public void setSwimTime(long v) { swimTime = v; }
    public long getTransition1Time() { return transition1Time; }
    public void setTransition1Time(long v) { transition1Time = v; }
    public long getBikeTime() { return bikeTime; }
    public void setBikeTime(long v) { bikeTime = v; }
    public long getTransition2Time() { return transition2Time; }
    public void setTransition2Time(long v) { transition2Time = v; }
    public long getRunTime() { return runTime; }
    public void setRunTime(long v) { runTime = v; }
}
