package com.dradanor.orunningplus.function.breast

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * Picks the exam day between start and end; the pick goes to the screens' shared state and is
 * shown on the breast detection screen.
 */
class BreastDatePickerDialog(
    context: Context,
    activity: BreastDetectionActivity,
    start: Calendar,
    end: Calendar,
    timeFormat: Int
) : DatePickerDialog(context, { _, year, month, day ->
    AppScope.manager.breastTimeDisplay.value = BreastDate(year, month + 1, day)
    activity.refreshBreastTimeDisplay()
}, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)) {
    init {
        datePicker.minDate = start.timeInMillis
        datePicker.maxDate = end.timeInMillis
    }
}
