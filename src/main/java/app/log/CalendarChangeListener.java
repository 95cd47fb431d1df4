/*
 * Logs each month switch of the calendar view, next or previous, through DebugLog; it changes
 * nothing else.
 */
package app.log;

import com.dradanor.orunningplus.view.calendarView.OneCalendarView;

import logging.DebugLog;

public final class CalendarChangeListener implements OneCalendarView.OnCalendarChangeListener {

    @Override
    public void nextMonth() {
        DebugLog.print("nextMonth ");
    }

    @Override
    public void prevMonth() {
        DebugLog.print("prevMonth ");
    }
}
