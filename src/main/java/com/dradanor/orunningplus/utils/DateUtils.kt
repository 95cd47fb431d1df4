/*
 * Date, clock, duration and distance helpers for the screens, built on java.util.Calendar and
 * SimpleDateFormat in the device's default time zone and locale. Many public functions are aliases
 * under the names their callers use, and they funnel into a few workers: formatDate for text, cal
 * and field for Calendar fields, startOfDay for midnights, addDays for day steps and weekStartOn
 * for week starts. The clock functions named for seconds divide System.currentTimeMillis by 1000,
 * while getCurrentTime keeps milliseconds. formatDate and the Calendar helpers build a new
 * formatter or Calendar on each call instead of reusing dateFormat.
 */
package com.dradanor.orunningplus.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Dates for the screens. Week starts follow the "time_format_week" choice the screens pass on:
 * each start function returns the named weekday on or before the date, at 00:00. Months are
 * 1-based. "Seconds" clocks are Unix seconds.
 */
object DateUtils {

    /** The app's day format, "yyyy-MM-dd". */
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Both return the object itself, for callers that reach the helpers through a property.
     */
    val dateUtils: DateUtils get() = this
    val instance: DateUtils get() = this

    /**
     * A new Calendar in the default time zone and locale, set to date; callers may change it,
     * because it is not shared.
     */
    private fun cal(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    private fun field(date: Date, field: Int): Int = cal(date).get(field)

    /**
     * Calendar.add carries over month and year ends and keeps the time of day, e.g. 31 January
     * 10:00 plus one day gives 1 February 10:00.
     */
    private fun addDays(date: Date, days: Int): Date = cal(date).apply { add(Calendar.DAY_OF_MONTH, days) }.time

    // formatting

    @JvmStatic
    fun format(date: Date): String = formatDate("yyyy-MM-dd", date)

    @JvmStatic
    fun format(pattern: String, date: Date): String = formatDate(pattern, date)

    /**
     * A new SimpleDateFormat is made per call; an invalid pattern throws IllegalArgumentException.
     */
    @JvmStatic
    fun formatDate(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun formatDate(date: Date): String = formatDate("yyyy-MM-dd", date)

    /**
     * Takes a Date, not milliseconds; same result as formatDate(pattern, date).
     */
    @JvmStatic
    fun getDateStringFromMillis(pattern: String, date: Date): String = formatDate(pattern, date)

    @JvmStatic
    fun getDateToNormalFormat(date: Date): String = formatDate("yyyy-MM-dd", date)

    /**
     * 24-hour clock, e.g. "14:07".
     */
    @JvmStatic
    fun formatTime(date: Date): String = formatDate("HH:mm", date)

    @JvmStatic
    fun formatDateTime(date: Date): String = formatDate("yyyy-MM-dd HH:mm", date)

    /**
     * Two digits, zero-padded and 1-based, e.g. "03" for March.
     */
    @JvmStatic
    fun formatMonth(date: Date): String = formatDate("MM", date)

    @JvmStatic
    fun formatDay(date: Date): String = formatDate("dd", date)

    /** Minutes of the day as "HH:mm", e.g. 545 gives "09:05". */
    @JvmStatic
    fun minutesToTime(minutes: Int): String = String.format(Locale.US, "%02d:%02d", minutes / 60 % 24, minutes % 60)

    /** Seconds as "HH:mm:ss". */
    @JvmStatic
    fun formatDuration(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /**
     * Same as formatDuration; hours do not wrap at a day, so 90000 seconds gives "25:00:00".
     */
    @JvmStatic
    fun formatSeconds(seconds: Int): String = formatDuration(seconds)

    /** Seconds of one lap as m'ss". */
    @JvmStatic
    fun formatLapTime(seconds: Long): String = String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60)

    /** The day as yyyyMMdd, e.g. 20240131. */
    @JvmStatic
    fun dateToInt(date: Date): Int = formatDate("yyyyMMdd", date).toInt()

    /**
     * Same yyyy-MM-dd text as format(date), so equal keys mean the same local day.
     */
    @JvmStatic
    fun toDateKey(date: Date): String = formatDate("yyyy-MM-dd", date)

    // parsing

    /** A date stored as its milliseconds, e.g. "1700000000000". */
    @JvmStatic
    fun parseDate(millis: String): Date = Date(millis.toLong())

    /**
     * Same as parseDate(millis): non-numeric text throws NumberFormatException.
     */
    @JvmStatic
    fun parse(millis: String): Date = Date(millis.toLong())

    @JvmStatic
    fun strConvertDate(millis: String): Date = Date(millis.toLong())

    /**
     * SimpleDateFormat.parse throws ParseException when no date can be read from the start of
     * text. Lenient parsing lets out-of-range fields roll over, e.g. month 13 becomes January of
     * the next year.
     */
    @JvmStatic
    fun parseDate(text: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!

    @JvmStatic
    fun parse(text: String, pattern: String): Date = parseDate(text, pattern)

    /**
     * Returns null instead of throwing for unparseable text or a bad pattern.
     */
    @JvmStatic
    fun getDateByFormat(text: String, pattern: String): Date? =
        try {
            parseDate(text, pattern)
        } catch (e: Exception) {
            null
        }

    /**
     * The caller's formatter decides the pattern and time zone; text that can't be parsed throws.
     */
    @JvmStatic
    fun parseTimeMillis(text: String, format: SimpleDateFormat): Long = format.parse(text)!!.time

    /**
     * A time zone such as "GMT+05:30", "+8" or "-3.5" as tenths of an hour (55, 80, -35); 0 when
     * the text holds no offset.
     */
    @JvmStatic
    fun parseZoneOffset(zone: String?): Int {
        // Null input returns 0 through the elvis inside the argument. find takes the first
        // sign-and-digits run, so "GMT+05:30" matches "+05:30", and text with no digits returns 0.
        val match = Regex("([+-])?(\\d{1,2})(?:[:.](\\d+))?").find(zone ?: return 0) ?: return 0
        // No sign counts as positive, e.g. "8" gives 80.
        val sign = if (match.groupValues[1] == "-") -1 else 1
        val hours = match.groupValues[2].toInt()
        val rest = match.groupValues[3]
        // After a colon the digits are minutes: 30 / 6 = 5 tenths, and integer division drops the
        // rest, so ":45" gives 7. After a dot the first digit is already tenths, so "-3.25" keeps
        // 2 and gives -32.
        val tenths = when {
            rest.isEmpty() -> 0
            zone.contains(':') -> rest.toInt() / 6
            else -> rest.substring(0, 1).toInt()
        }
        // e.g. "-3.5": -1 * (3 * 10 + 5) = -35.
        return sign * (hours * 10 + tenths)
    }

    // clocks

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis() / 1000

    /**
     * This and the next three, like currentTime, truncate to whole Unix seconds.
     */
    @JvmStatic
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    @JvmStatic
    fun currentSeconds(): Long = System.currentTimeMillis() / 1000

    @JvmStatic
    fun nowSeconds(): Long = System.currentTimeMillis() / 1000

    @JvmStatic
    fun now(): Long = System.currentTimeMillis() / 1000

    /**
     * Unlike the clock functions above, this returns milliseconds, not seconds.
     */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /**
     * Unix seconds as Int, with the milliseconds truncated.
     */
    @JvmStatic
    fun toTimestamp(date: Date): Int = (date.time / 1000).toInt()

    /** The start of the date's day in seconds. */
    @JvmStatic
    fun toDayTime(date: Date): Long = startOfDay(date).time / 1000

    /**
     * Same as toDayTime: local midnight of the date, in seconds.
     */
    @JvmStatic
    fun getDayTime(date: Date): Long = toDayTime(date)

    /** The low [count] bytes of value, most significant first. */
    @JvmStatic
    @JvmOverloads
    fun longToBytes(value: Long, count: Int = 4): ByteArray = ByteArray(count) { (value shr (8 * (count - 1 - it))).toByte() }

    // fields

    @JvmStatic
    fun getYear(date: Date): Int = field(date, Calendar.YEAR)

    /**
     * Calendar.MONTH counts January as 0, so 1 is added.
     */
    @JvmStatic
    fun getMonth(date: Date): Int = field(date, Calendar.MONTH) + 1

    @JvmStatic
    fun getDay(date: Date): Int = field(date, Calendar.DAY_OF_MONTH)

    @JvmStatic
    fun getDayOfMonth(date: Date): Int = field(date, Calendar.DAY_OF_MONTH)

    @JvmStatic
    fun getHour(date: Date): Int = field(date, Calendar.HOUR_OF_DAY)

    @JvmStatic
    fun getHourOfDay(date: Date): Int = field(date, Calendar.HOUR_OF_DAY)

    @JvmStatic
    fun getMinute(date: Date): Int = field(date, Calendar.MINUTE)

    /** Minutes since the date's midnight. */
    @JvmStatic
    fun getMinuteOfDay(date: Date): Int = getHour(date) * 60 + getMinute(date)

    @JvmStatic
    fun getCurrentMinsFromDayStart(date: Date): Int = getMinuteOfDay(date)

    /** Day of the week, Sunday 1 to Saturday 7. */
    @JvmStatic
    fun getDayOfWeek(date: Date): Int = field(date, Calendar.DAY_OF_WEEK)

    @JvmStatic
    fun getWeekDay(date: Date): Int = field(date, Calendar.DAY_OF_WEEK)

    /**
     * The week number follows the default locale's first day of week and its minimal days in the
     * first week, so the same date can get a different number in another locale.
     */
    @JvmStatic
    fun getWeekOfYear(date: Date): Int = field(date, Calendar.WEEK_OF_YEAR)

    @JvmStatic
    fun weekOfYear(date: Date): Int = field(date, Calendar.WEEK_OF_YEAR)

    @JvmStatic
    fun getWeekNumber(date: Date): Int = field(date, Calendar.WEEK_OF_YEAR)

    /**
     * e.g. 29 for any date in February 2024.
     */
    @JvmStatic
    fun getDaysOfMonth(date: Date): Int = cal(date).getActualMaximum(Calendar.DAY_OF_MONTH)

    // days

    @JvmStatic
    fun startOfDay(date: Date): Date = cal(date).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    @JvmStatic
    fun toDayStart(date: Date): Date = startOfDay(date)

    @JvmStatic
    fun toStartOfDay(date: Date): Date = startOfDay(date)

    @JvmStatic
    fun truncateToDay(date: Date): Date = startOfDay(date)

    /**
     * Returns the midnight Date, not seconds; same as startOfDay.
     */
    @JvmStatic
    fun getSecondTimestampTwo(date: Date): Date = startOfDay(date)

    /**
     * The day is set to 1 first and then the time is cleared, e.g. 15 March 14:20 gives 1 March
     * 00:00.
     */
    @JvmStatic
    fun getFirstDayOfMonth(date: Date): Date = startOfDay(cal(date).apply { set(Calendar.DAY_OF_MONTH, 1) }.time)

    @JvmStatic
    fun nextDay(date: Date): Date = addDays(date, 1)

    @JvmStatic
    fun getNextDay(date: Date): Date = addDays(date, 1)

    @JvmStatic
    fun addOneDay(date: Date): Date = addDays(date, 1)

    @JvmStatic
    fun getPreviousDay(date: Date): Date = addDays(date, -1)

    @JvmStatic
    fun oneDayBefore(date: Date): Date = addDays(date, -1)

    @JvmStatic
    fun threeDaysBefore(date: Date): Date = addDays(date, -3)

    /**
     * A negative days value moves forward in time.
     */
    @JvmStatic
    fun getDaysBefore(days: Int, date: Date): Date = addDays(date, -days)

    /**
     * Compares yyyy-MM-dd text in the default time zone, so any two times on the same local day
     * match.
     */
    @JvmStatic
    fun isSameDay(a: Date, b: Date): Boolean = formatDate(a) == formatDate(b)

    @JvmStatic
    fun isToday(date: Date): Boolean = isSameDay(date, Date())

    /** -1, 0 or 1 as the date's day is before, on or after today. */
    @JvmStatic
    fun compareWithToday(date: Date): Int = startOfDay(date).compareTo(startOfDay(Date()))

    /** Whole days from [from] to [to]. */
    @JvmStatic
    fun daysBetween(from: Date, to: Date): Int = Math.round((startOfDay(to).time - startOfDay(from).time) / 86_400_000.0).toInt()

    /** Minutes from [earlier] to [later]. */
    @JvmStatic
    fun getMinutesBetween(later: Date, earlier: Date): Long = (later.time - earlier.time) / 60_000L

    /** Minutes between two dates written by Date.toString(). */
    @JvmStatic
    fun getTimeDifference(earlier: String, later: String): Long {
        // This is the pattern Date.toString() writes; Locale.US lets the English day and month
        // names parse whatever the device language.
        val format = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        // later goes first because getMinutesBetween subtracts its second argument. The division
        // truncates, so 90 seconds counts as 1 minute. Unparseable text throws ParseException.
        return getMinutesBetween(format.parse(later)!!, format.parse(earlier)!!)
    }

    // week starts

    /** The last [weekday] (Calendar.SUNDAY...) on or before the date, at 00:00. */
    @JvmStatic
    fun weekStartOn(weekday: Int, date: Date): Date {
        // Clearing the time first makes the result 00:00 and each step back a whole day.
        val c = cal(startOfDay(date))
        // Days back to the wanted weekday, 0 to 6; the +7 keeps the value non-negative. E.g.
        // Wednesday (4) with Monday (2) gives 2; Sunday (1) with Monday gives 6, the Monday
        // before.
        val back = (c.get(Calendar.DAY_OF_WEEK) - weekday + 7) % 7
        // Stepping by calendar days keeps 00:00 across month and year ends.
        c.add(Calendar.DAY_OF_MONTH, -back)
        return c.time
    }

    /**
     * The Sunday start under four names, this one and the next three; the Monday and Saturday
     * groups below follow the same layout.
     */
    @JvmStatic fun getSundayOfWeek(date: Date): Date = weekStartOn(Calendar.SUNDAY, date)
    @JvmStatic fun getSundayWeekStart(date: Date): Date = weekStartOn(Calendar.SUNDAY, date)
    @JvmStatic fun getWeekStartSunday(date: Date): Date = weekStartOn(Calendar.SUNDAY, date)
    @JvmStatic fun getSundayOfThisWeek(date: Date): Date = weekStartOn(Calendar.SUNDAY, date)
    @JvmStatic fun getMondayOfWeek(date: Date): Date = weekStartOn(Calendar.MONDAY, date)
    @JvmStatic fun getMondayWeekStart(date: Date): Date = weekStartOn(Calendar.MONDAY, date)
    @JvmStatic fun getWeekStartMonday(date: Date): Date = weekStartOn(Calendar.MONDAY, date)
    @JvmStatic fun getMondayOfThisWeek(date: Date): Date = weekStartOn(Calendar.MONDAY, date)
    @JvmStatic fun getSaturdayOfWeek(date: Date): Date = weekStartOn(Calendar.SATURDAY, date)
    @JvmStatic fun getSaturdayWeekStart(date: Date): Date = weekStartOn(Calendar.SATURDAY, date)
    @JvmStatic fun getWeekStartSaturday(date: Date): Date = weekStartOn(Calendar.SATURDAY, date)
    @JvmStatic fun getSatOfThisWeek(date: Date): Date = weekStartOn(Calendar.SATURDAY, date)

    // The week-start choices 0, 1 and other (Sunday, Monday, Saturday) under their callers' names.
    @JvmStatic fun getWeekStart(date: Date): Date = weekStartOn(Calendar.SUNDAY, date)
    /**
     * Choice 1, the Monday start.
     */
    @JvmStatic fun getReverseWeekStart(date: Date): Date = weekStartOn(Calendar.MONDAY, date)
    /**
     * Any other choice, the Saturday start.
     */
    @JvmStatic fun getForwardWeekStart(date: Date): Date = weekStartOn(Calendar.SATURDAY, date)
    /**
     * This and the next two repeat choices 0, 1 and other in order: Sunday, Monday, Saturday.
     */
    @JvmStatic fun getWeekStartTypeZero(date: Date): Date = weekStartOn(Calendar.SUNDAY, date)
    @JvmStatic fun getWeekStartTypeOne(date: Date): Date = weekStartOn(Calendar.MONDAY, date)
    @JvmStatic fun getWeekStartDefault(date: Date): Date = weekStartOn(Calendar.SATURDAY, date)
    /**
     * This and the next two return the Sunday, Monday and Saturday starts in turn, as for choices
     * 0, 1 and other.
     */
    @JvmStatic fun weekStartMonday(date: Date): Date = weekStartOn(Calendar.SUNDAY, date)
    @JvmStatic fun weekStartTuesday(date: Date): Date = weekStartOn(Calendar.MONDAY, date)
    @JvmStatic fun weekStartSunday(date: Date): Date = weekStartOn(Calendar.SATURDAY, date)

    // distances

    /** Great-circle distance in meters. */
    @JvmStatic
    fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // The haversine formula on a sphere of radius 6,371,000 m; the angles are converted to
        // radians first.
        val p1 = Math.toRadians(lat1)
        val p2 = Math.toRadians(lat2)
        val dp = p2 - p1
        val dl = Math.toRadians(lng2 - lng1)
        // h is the squared half-chord between the points: 0 for the same point and 1 for
        // antipodes.
        val h = sin(dp / 2) * sin(dp / 2) + cos(p1) * cos(p2) * sin(dl / 2) * sin(dl / 2)
        // The central angle 2·asin(√h) times the radius, e.g. one degree of latitude along a
        // meridian gives about 111,195 m.
        return 2 * 6_371_000.0 * asin(sqrt(h))
    }

    /** Great-circle distance in meters between two points given longitude first. */
    @JvmStatic
    fun distance(lng1: Double, lat1: Double, lng2: Double, lat2: Double): Double = distanceMeters(lat1, lng1, lat2, lng2)

    /** The CRP watches' device class, under the names some callers reach it by. */
    @JvmStatic
    fun getBluetoothManager() = com.dradanor.orunningplus.manager.BluetoothManager2.instance

    /**
     * Same instance as getBluetoothManager.
     */
    @JvmStatic
    fun bluetoothManager2() = getBluetoothManager()

    /** Metres between two points given as longitude and latitude in degrees (great circle). */
    fun getDistance(lon1: Double, lat1: Double, lon2: Double, lat2: Double): Float {
        // The latitude and longitude differences in radians, held as a pair.
        val r = Math.toRadians(lat2 - lat1) to Math.toRadians(lon2 - lon1)
        // The same haversine term as h in distanceMeters.
        val a = Math.sin(r.first / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(r.second / 2).let { it * it }
        // 2·atan2(√a, √(1−a)) equals 2·asin(√a) for a in 0..1, so this matches distanceMeters to
        // within Float precision.
        return (6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))).toFloat()
    }

    /** A lap time in seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    fun formatPaceTime(seconds: Int): String =
        if (seconds >= 3600) String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        else String.format("%02d:%02d", seconds / 60, seconds % 60)

    /** The screen behind a loading dialog when it listens for the dialog, else null. */
    @JvmStatic
    fun findDeviceQuery(context: android.content.Context): device.DeviceInfoQuery? = context as? device.DeviceInfoQuery
}
