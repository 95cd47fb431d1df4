package org.slf4j.helpers

import kotlinx.coroutines.AppLanguage
import java.util.Calendar
import java.util.Date

/** Day, month and year bounds in seconds, and the app language code. */
object DateBounds {
    /** The app language, e.g. "en". */
    @JvmStatic
    fun languageCode(): String = AppLanguage.locale().language

    /** 00:00:00 of the day, in seconds. */
    @JvmStatic
    fun dayStart(date: Date): Long = start(date, Calendar.DAY_OF_MONTH)

    /** 23:59:59 of the day, in seconds. */
    @JvmStatic
    fun dayEnd(date: Date): Long = end(date, Calendar.DAY_OF_MONTH)

    /** 00:00:00 on the first day of the month, in seconds. */
    @JvmStatic
    fun monthStart(date: Date): Long = start(date, Calendar.MONTH)

    /** 23:59:59 on the last day of the month, in seconds. */
    @JvmStatic
    fun monthEnd(date: Date): Long = end(date, Calendar.MONTH)

    /** 00:00:00 on the first day of the year, in seconds. */
    @JvmStatic
    fun yearStart(date: Date): Long = start(date, Calendar.YEAR)

    /** 23:59:59 on the last day of the year, in seconds. */
    @JvmStatic
    fun yearEnd(date: Date): Long = end(date, Calendar.YEAR)

    private fun truncate(date: Date, unit: Int): Calendar = Calendar.getInstance().apply {
        time = date
        if (unit == Calendar.YEAR) set(Calendar.DAY_OF_YEAR, 1)
        if (unit == Calendar.MONTH) set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun start(date: Date, unit: Int): Long = truncate(date, unit).timeInMillis / 1000

    private fun end(date: Date, unit: Int): Long = truncate(date, unit).apply { add(unit, 1) }.timeInMillis / 1000 - 1
}
