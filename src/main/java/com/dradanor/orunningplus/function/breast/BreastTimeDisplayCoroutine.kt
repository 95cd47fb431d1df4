/*
 * Adds a BreastDetectionActivity extension that writes a date into its date text view. It shows
 * the selected date, or today's date when no year has been selected, and both paths format through
 * the stored time-format preference.
 */
package com.dradanor.orunningplus.function.breast

import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils

import f.DeviceInfoQuery

import com.dradanor.orunningplus.utils.Logger

import java.util.Calendar

fun BreastDetectionActivity.refreshBreastTimeDisplay() {
    // A year of 0 marks that no date has been chosen.
    if (selectedDate.year != 0) {
        var time_format = SpUtils.getInt("time_format", 3)
        val str = ResourceUtils.formatDate(
            selectedDate.year,
            selectedDate.month,
            selectedDate.day,
            DeviceInfoQuery.values(4).get(time_format)
        )
        mBind.tvDate.text = str
    } else {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // Calendar months are zero-based, so adding 1 gives the one-based month passed to
        // formatDate; for example, January goes from 0 to 1.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        Logger.debug("当前日期：" + "year->" + year + "  " + "month->" + month + "  " + "day->" + day)
        var time_format = SpUtils.getInt("time_format", 3)
        val str = ResourceUtils.formatDate(year, month, day, DeviceInfoQuery.values(4).get(time_format))
        mBind.tvDate.text = str
    }
}
