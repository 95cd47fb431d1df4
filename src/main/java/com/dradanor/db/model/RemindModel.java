package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Reminder setting. */
public class RemindModel implements RealmObject {
    private boolean remind;
    private int mType;
    private String bleMac = "";
    private int mInterval;
    private String mRepeat = "";
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private boolean mOpen;
    private int mThreshold;

    public boolean getRemind() { return remind; }
    public void setRemind(boolean v) { remind = v; }
    public boolean getMRemind() { return remind; }
    public void setMRemind(boolean v) { remind = v; }
    public int getMType() { return mType; }
    public void setMType(int v) { mType = v; }
    public String getBleMac() { return bleMac; }
    public void setBleMac(String v) { bleMac = v; }
    public int getMInterval() { return mInterval; }
    public void setMInterval(int v) { mInterval = v; }
    public String getMRepeat() { return mRepeat; }
    public void setMRepeat(String v) { mRepeat = v; }
    public int getStartHour() { return startHour; }
    public void setStartHour(int v) { startHour = v; }
    public int getEndHour() { return endHour; }
    public void setEndHour(int v) { endHour = v; }
    public int getStartMinute() { return startMinute; }
    public void setStartMinute(int v) { startMinute = v; }
    public int getEndMinute() { return endMinute; }
    public void setEndMinute(int v) { endMinute = v; }
    public boolean getMOpen() { return mOpen; }
    public void setMOpen(boolean v) { mOpen = v; }
    public int getMThreshold() { return mThreshold; }
    public void setMThreshold(int v) { mThreshold = v; }
}
