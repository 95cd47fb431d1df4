/*
 * Turns a tap on a calendar day into the activity's result. The tapped date is year-shifted,
 * formatted as yyyy-MM-dd and returned under SELECT_DATE, unless it lies after today. In that case
 * a toast is shown and the activity stays open. Long taps are only logged.
 */
package app.calendar;

import com.dradanor.orunningplus.utils.DateUtils;
import android.content.Intent;

import com.dradanor.orunningplus.function.calender.CalenderActivity;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.calendarView.Day;
import com.dradanor.orunningplus.view.calendarView.OneCalendarView;

import com.dradanor.orunningplus.utils.CommonUtils;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

import res.StringIds;

public final class CalendarDateClickListener implements OneCalendarView.OneCalendarClickListener {
    public final CalenderActivity activity;

    public CalendarDateClickListener(CalenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dateOnClick(Day day, int i) {
        Date date;
        if (day != null) {
            date = day.getDate();
        } else {
            date = null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // shift the year back by 1900
        calendar.add(1, -1900);
        // The year-shifted time is what gets formatted and checked against today, not the raw Day
        // date; the raw date is only logged.
        Date time = calendar.getTime();
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        if (day != null) {
            date = day.getDate();
        }
        Logger.log("dateOnClick   " + date + " ");
        String dateText = DateUtils.formatDate("yyyy-MM-dd", time);
        Intent intent = new Intent();
        intent.putExtra("SELECT_DATE", dateText);
        int compareToToday = CommonUtils.compareToToday(time);
        CalenderActivity calenderActivity = this.activity;
        // A positive comparison means the date is after today. The method returns before
        // setResult, so the activity neither finishes nor sends a result.
        if (compareToToday > 0) {
            String string = calenderActivity.getString(StringIds.select_future_date);
            Intrinsics.checkNotNullExpressionValue(string, "getString(RU.string.select_future_date)");
            calenderActivity.showToast(string);
            return;
        }
        // The caller receives result code 2 with the formatted date, and finish closes the
        // calendar straight after.
        calenderActivity.setResult(2, intent);
        calenderActivity.finish();
    }

    @Override
    public final void dateOnLongClick(Day day, int i) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.log("dateOnLongClick   ");
    }
}
