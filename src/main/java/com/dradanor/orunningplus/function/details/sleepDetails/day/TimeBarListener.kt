package com.dradanor.orunningplus.function.details.sleepDetails.day

import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the sleep day page: shows the picked night. */
class TimeBarListener(private val fragment: SleepDetailDayFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.loadSleepData(date)
        fragment.updatePieChart()
    }
}
