/*
 * Records the pre-sleep state chosen for one night: a date, a single state value, a list of state
 * values, the owning user id, two image resource ints and a description. The single state and the
 * list are separate fields, and nothing here keeps them in step.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Pre-sleep state chosen for a night. */
public class SleepStateModel implements RealmObject {
    private long date;
    /**
     * Starts as an empty list rather than null; setStates replaces the list reference and will
     * store null if given null.
     */
    private java.util.List<Integer> states = new java.util.ArrayList<>();
    private int state;
    private String userId = "";
    private int imgRes;
    private int imgSelectedRes;
    private String description = "";

    public long getDate() { return date; }
    public void setDate(long v) { date = v; }
    public java.util.List<Integer> getStates() { return states; }
    public void setStates(java.util.List<Integer> v) { states = v; }
    public int getState() { return state; }
    public void setState(int v) { state = v; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public int getImgRes() { return imgRes; }
    public void setImgRes(int v) { imgRes = v; }
    public int getImgSelectedRes() { return imgSelectedRes; }
    public void setImgSelectedRes(int v) { imgSelectedRes = v; }
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
}
