/*
 * Persists the breast self-check reminder as a Realm object: three on/off flags, a date and time
 * as separate ints, and two reminder ints.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Breast self-check reminder settings and the last check date. */
public class BreastDetectionRecordModel implements RealmObject {
    /**
     * open, monthlyReminder and reminderEnabled are independent flags, all false by default;
     * nothing here ties one to another.
     */
    private boolean open;
    private boolean monthlyReminder;
    /**
     * Date and time parts are separate ints that start at 0 and are stored without checks, so the
     * month base and the valid ranges are left to the callers.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * reminderDays and reminderType are raw ints kept exactly as set.
     */
    private int reminderDays;
    private int reminderType;
    private boolean reminderEnabled;

    public boolean getOpen() { return open; }
    public void setOpen(boolean v) { open = v; }
    public boolean getMonthlyReminder() { return monthlyReminder; }
    public void setMonthlyReminder(boolean v) { monthlyReminder = v; }
    public int getYear() { return year; }
    public void setYear(int v) { year = v; }
    public int getMonth() { return month; }
    public void setMonth(int v) { month = v; }
    public int getDay() { return day; }
    public void setDay(int v) { day = v; }
    public int getHour() { return hour; }
    public void setHour(int v) { hour = v; }
    public int getMinute() { return minute; }
    public void setMinute(int v) { minute = v; }
    public int getReminderDays() { return reminderDays; }
    public void setReminderDays(int v) { reminderDays = v; }
    public int getReminderType() { return reminderType; }
    public void setReminderType(int v) { reminderType = v; }
    public boolean getReminderEnabled() { return reminderEnabled; }
    public void setReminderEnabled(boolean v) { reminderEnabled = v; }
}
