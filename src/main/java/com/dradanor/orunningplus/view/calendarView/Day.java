package com.dradanor.orunningplus.view.calendarView;

import java.util.Date;

/** One day cell of {@link OneCalendarView}. */
public class Day {
    private final int year;
    private final int month;
    private final int dayOfMonth;
    private final boolean currentMonth;

    /** month counts from 0, as in Calendar. */
    public Day(int year, int month, int dayOfMonth, boolean currentMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.currentMonth = currentMonth;
    }

    /**
     * The day as made by Date(year, month, day) from the calendar year, so its year reads 1900 more
     * than the calendar year; the listeners take 1900 off.
     */
    @SuppressWarnings("deprecation")
    public Date getDate() {
        return new Date(year, month, dayOfMonth);
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /** Whether the day belongs to the month shown (and not to the days filling its first and last weeks). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }
}
