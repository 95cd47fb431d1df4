package com.dradanor.orunningplus.function.breast

import android.content.Context
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import f.DeviceInfoQuery

/** Dates of the breast screens, written in the date format picked in the settings ("time_format"). */
object FormatUtils {
    fun formatDateTime(year: Int, month: Int, day: Int, context: Context): String =
        ResourceUtils.formatDate(year, month, day, DeviceInfoQuery.values(4)[SpUtils.getInt("time_format", 3)])
}
