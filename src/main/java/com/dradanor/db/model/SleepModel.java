/*
 * Holds one sleep record for a watch, keyed by its start and MAC string, with deep, light and
 * sober amounts, a sleep mode, a week value, a sub-time and a section string. Deep and light each
 * have an M-prefixed pair and a plainly named pair on the same field. Three read-only shortcuts
 * reuse fields under other names: getTimestamp returns mDate, getDuration returns mSubTime and
 * getSleepType returns mSleepMode. They have no setters, so those values change only through the
 * M-prefixed setters.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Sleep record; mDate is in seconds. */
public class SleepModel implements RealmObject, Serializable {
    private long mDate;
    private String mMacAddress = "";
    private int mWeek;
    private int mSleepMode;
    /**
     * setDeepSleep(120) and setMDeep(120) write the same field, so getMDeep() then returns 120;
     * the light pairs work the same way.
     */
    private int mDeep;
    private int mLight;
    private int mSubTime;
    private int mSober;
    private String mSubSection = "";
    /**
     * Stored apart from mDate; nothing here derives one from the other or checks that it is later.
     */
    private long endTime;

    public long getMDate() { return mDate; }
    public void setMDate(long v) { mDate = v; }
    public String getMMacAddress() { return mMacAddress; }
    public void setMMacAddress(String v) { mMacAddress = v; }
    public int getMWeek() { return mWeek; }
    public void setMWeek(int v) { mWeek = v; }
    public int getMSleepMode() { return mSleepMode; }
    public void setMSleepMode(int v) { mSleepMode = v; }
    public int getMDeep() { return mDeep; }
    public void setMDeep(int v) { mDeep = v; }
    public int getDeepSleep() { return mDeep; }
    public void setDeepSleep(int v) { mDeep = v; }
    public int getMLight() { return mLight; }
    public void setMLight(int v) { mLight = v; }
    public int getLightSleep() { return mLight; }
    public void setLightSleep(int v) { mLight = v; }
    public int getMSubTime() { return mSubTime; }
    public void setMSubTime(int v) { mSubTime = v; }
    public int getMSober() { return mSober; }
    public void setMSober(int v) { mSober = v; }
    public String getMSubSection() { return mSubSection; }
    public void setMSubSection(String v) { mSubSection = v; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long v) { endTime = v; }
    public long getTimestamp() { return mDate; }
    public int getDuration() { return mSubTime; }
    public int getSleepType() { return mSleepMode; }
}
