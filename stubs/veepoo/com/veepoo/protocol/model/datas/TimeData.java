// Stand-in for com.veepoo.protocol.model.datas.TimeData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

public class TimeData {
    public int year, month, day, hour, minute, second;

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public TimeData(Calendar c) {
        this(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    public String getDateForDb() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "TimeData [%04d-%02d-%02d %02d:%02d:%02d]", year, month, day, hour, minute, second);
    }
}
