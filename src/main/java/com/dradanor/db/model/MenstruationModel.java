package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Women's health settings. */
public class MenstruationModel implements RealmObject {
    private boolean firstSetting;
    private boolean firstPregnancySetting;
    private long nextPeriod;
    private long lastPeriodStart;

    public boolean getFirstSetting() { return firstSetting; }
    public void setFirstSetting(boolean v) { firstSetting = v; }
    public boolean getFirstPregnancySetting() { return firstPregnancySetting; }
    public void setFirstPregnancySetting(boolean v) { firstPregnancySetting = v; }
    public long getNextPeriod() { return nextPeriod; }
    public void setNextPeriod(long v) { nextPeriod = v; }
    public long getLastPeriodStart() { return lastPeriodStart; }
    public void setLastPeriodStart(long v) { lastPeriodStart = v; }
    /** First day of the period (seconds; 0 when not set), its length in days and the reminder time. */
    private long menstrualDay;
    private int periodLength;
    private int femsetHour;
    private int femsetMin;

    public long getMenstrualDay() { return menstrualDay; }
    public void setMenstrualDay(long v) { menstrualDay = v; }
    public int getPeriodLength() { return periodLength; }
    public void setPeriodLength(int v) { periodLength = v; }
    public int getFemsetHour() { return femsetHour; }
    public void setFemsetHour(int v) { femsetHour = v; }
    public int getFemsetMin() { return femsetMin; }
    public void setFemsetMin(int v) { femsetMin = v; }

    private int cycleLength = 28;

    /** Days from one period's start to the next. */
    public int cycleLength() { return cycleLength; }
    public void setCycleLength(int v) { cycleLength = v; }
}
