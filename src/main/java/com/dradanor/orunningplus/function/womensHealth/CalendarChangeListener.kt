package com.dradanor.orunningplus.function.womensHealth

import android.app.Activity
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.view.calendarView.OneCalendarView

/** Month turns of the cycle calendar: logged with the screen they happen on. */
class CalendarChangeListener(private val activity: Activity) : OneCalendarView.OnCalendarChangeListener {
    override fun nextMonth() {
        Logger.log("${activity.localClassName} nextMonth")
    }

    override fun prevMonth() {
        Logger.log("${activity.localClassName} prevMonth")
    }
}
