/*
 * Persists one self-check date as a Realm object, with year, month and day as separate ints that
 * are 0 until set and never range-checked.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Date of one breast self-check. */
public class BreastHistoryTimeModel implements RealmObject {
    private int year;
    private int month;
    private int day;

    public int getYear() { return year; }
    public void setYear(int v) { year = v; }
    public int getMonth() { return month; }
    public void setMonth(int v) { month = v; }
    public int getDay() { return day; }
    public void setDay(int v) { day = v; }
}
