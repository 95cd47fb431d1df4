package com.dradanor.orunningplus.utils

import java.util.Date

/** Small shared helpers. */
object CommonUtils {

    /** Whether the address still lacks the "?" that query parameters are appended after. */
    @JvmStatic
    fun needsUrlFix(url: String): Boolean = !url.contains('?')

    /** The address ready for "&name=value" parameters: with a "?" added when [addQuery]. */
    @JvmStatic
    fun fixUrl(url: String, addQuery: Boolean): String = if (addQuery && needsUrlFix(url)) "$url?" else url

    /** Runs task on the shared background pool. */
    @JvmStatic
    fun runOnWorker(task: Runnable) = ColorUtils.execute(task)

    /** -1, 0 or 1 as the date's day is before, on or after today. */
    @JvmStatic
    fun compareToToday(date: Date): Int = DateUtils.compareWithToday(date)

    /** The value as text rounded half-up to the pattern. */
    @JvmStatic
    fun formatDecimal(value: Number, pattern: String): Float = Logger.round(value.toFloat(), pattern)

    @JvmStatic
    fun log(msg: Any?) = Logger.log(msg)

    @JvmStatic
    fun logList(prefix: Any?, list: Any?) = Logger.logList(prefix, list)

    fun getDeviceManager(): com.dradanor.orunningplus.manager.DeviceManager = com.dradanor.orunningplus.manager.DeviceManager.instance

    /** What the sport screens may show: every watch's records may hold altitude and heart rate; panels without data hide themselves. */
    fun getSportConfig(): CommonUtils = this
    fun supportAltitude(): Boolean = true
    fun supportHeartRate(): Boolean = true
}
