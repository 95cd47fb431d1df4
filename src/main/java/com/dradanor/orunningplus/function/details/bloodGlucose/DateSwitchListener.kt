package com.dradanor.orunningplus.function.details.bloodGlucose

import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** A date switch listener that hands each picked date to onDateTaken. */
abstract class DateSwitchListener : DateSelectView.onDateChageListener {
    abstract fun onDateTaken(date: Date)

    override fun OnChage(date: Date) = onDateTaken(date)
}
