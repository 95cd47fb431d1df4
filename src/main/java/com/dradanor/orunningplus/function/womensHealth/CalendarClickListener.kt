package com.dradanor.orunningplus.function.womensHealth

import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.view.calendarView.Day
import com.dradanor.orunningplus.view.calendarView.OneCalendarView

/** Days tapped or held on the cycle calendar: only logged, the calendar is for viewing. */
class CalendarClickListener : OneCalendarView.OneCalendarClickListener {
    override fun dateOnClick(day: Day?, position: Int) {
        Logger.log("dateOnClick ${day?.date} $position")
    }

    override fun dateOnLongClick(day: Day?, position: Int) {
        Logger.log("dateOnLongClick ${day?.date} $position")
    }
}
