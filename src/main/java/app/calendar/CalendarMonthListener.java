/*
 * Receives the calendar's month paging callbacks and only writes a log line for each; it keeps no
 * state and changes no view.
 */
package app.calendar;

import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.calendarView.OneCalendarView;

import com.dradanor.orunningplus.utils.Logger;

public final class CalendarMonthListener implements OneCalendarView.OnCalendarChangeListener {
    @Override
    public final void nextMonth() {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.log("nextMonth ");
    }

    @Override
    public final void prevMonth() {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.log("prevMonth ");
    }
}
