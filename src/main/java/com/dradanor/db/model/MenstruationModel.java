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
    /** The reminder worker's names: the start of the last period (seconds; 0 when not set), the cycle length in days and the reminder time. */
    public long getMenstrualDay() { return lastPeriodStart; }
    public int getPeriodLength() { return cycleLength; }
    public int getFemsetHour() { return remindHour; }
    public int getFemsetMin() { return remindMinute; }

    // The cycle settings: cycle length and period length in days, the start of the last period
    // (lastPeriodStart, seconds), how many days before the period the reminder comes, its time,
    // and whether the values came from the watch as they happened.
    private int cycleLength = 28;
    private int menstrualLength = 5;
    private int firstDayCount = 1;
    private int remindHour = 6;
    private int remindMinute;
    private boolean realTime;

    public int cycleLength() { return cycleLength; }
    public int getCycleDays() { return cycleLength; }
    public void setCycleLength(int v) { cycleLength = v; }
    public int menstrualLength() { return menstrualLength; }
    public int getPeriodDays() { return menstrualLength; }
    public void setMenstrualLength(int v) { menstrualLength = v; }
    public long getStartTime() { return lastPeriodStart; }
    public int getFirstDayCount() { return firstDayCount; }
    public void setFirstDayCount(int v) { firstDayCount = v; }
    public int getRemindHour() { return remindHour; }
    public void setRemindHour(int v) { remindHour = v; }
    public int getRemindMinute() { return remindMinute; }
    public void setRemindMinute(int v) { remindMinute = v; }
    public String getRemindTime() { return String.format(java.util.Locale.ROOT, "%02d:%02d", remindHour, remindMinute); }
    public boolean isRealTime() { return realTime; }
    public void setRealTime(boolean v) { realTime = v; }
    public String getCycleText() { return String.valueOf(cycleLength); }
    /** Women's health is in use once its first setting is done. */
    public boolean isEnabled() { return firstSetting; }
}
