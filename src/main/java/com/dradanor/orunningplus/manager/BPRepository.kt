/*
 * Ranged reads go through between, which limits one time field to an inclusive range in seconds
 * and sorts the results ascending. Day, week and month bounds come from startOf and endOf in the
 * phone's calendar and time zone. Writers either replace the record with the same watch, time and
 * kind (steps, sleep) or skip one whose key is stored already (sport, heart rate, blood pressure).
 * Several writers then post an EventMessage whose type names the data kind. Records are scoped to
 * the bound watch through mac(), except where a caller passes a mac.
 */
package com.dradanor.orunningplus.manager

import com.dradanor.db.model.BPModel
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.GpsModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.LocalWeatherModel
import com.dradanor.db.model.RemindModel
import com.dradanor.db.model.SleepModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.SportPushModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.TempModel
import com.dradanor.db.model.ZdDialElementModel
import com.dradanor.db.model.ZdDialModel
import com.dradanor.orunningplus.bean.CityEntity
import com.dradanor.orunningplus.utils.Logger
import database.DatabaseHolder
import event.EventMessage
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.query.Sort
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import kotlin.reflect.KClass

/**
 * Reads and writes the wearer's records for the screens and the device classes. Times are stored
 * in seconds. Steps: an hour's record has mHistory set, a day's total has not. Sleep: a summary
 * of a night has mSleepMode [SLEEP_SUMMARY]; each stage (0 awake, 1 light, 2 deep) is a record of
 * its own lasting mSubTime minutes.
 */
object BPRepository {
    /**
     * Lies outside the stage values 0 to 2, so a single mSleepMode filter tells summaries from
     * stages.
     */
    const val SLEEP_SUMMARY = -1

    /** A night's sleep in minutes. */
    data class DaySleep(val deepSleep: Int, val lightSleep: Int, val remSleep: Int, val awake: Int)

    /**
     * A getter, so each call reads DatabaseHolder.db afresh instead of keeping one handle.
     */
    private val db get() = DatabaseHolder.db
    /**
     * Each record is tied to the bound watch's address as read at the moment of the call.
     */
    private fun mac() = DeviceManager.instance.getMac()

    /**
     * Milliseconds to whole seconds, truncated; every stored time here is in this unit.
     */
    private fun seconds(date: Date) = date.time / 1000

    private fun calendar(date: Date) = Calendar.getInstance().apply { time = date }

    /**
     * Midnight at the start of the period, in seconds: a week begins on the locale's
     * firstDayOfWeek, a month on day 1, and any other field yields the day of date itself.
     */
    private fun startOf(date: Date, field: Int): Long = calendar(date).apply {
        if (field == Calendar.WEEK_OF_YEAR) set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
        if (field == Calendar.MONTH) set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis / 1000

    /**
     * Last second of the period: one unit is added to its start and one second is taken off, so a
     * day starting at 1700000000 ends at 1700086399 when no clock change falls inside it.
     */
    private fun endOf(date: Date, field: Int): Long {
        val start = calendar(Date(startOf(date, field) * 1000))
        start.add(if (field == Calendar.DAY_OF_YEAR) Calendar.DAY_OF_YEAR else field, 1)
        return start.timeInMillis / 1000 - 1
    }

    private fun dayStart(date: Date) = startOf(date, Calendar.DAY_OF_YEAR)
    private fun dayEnd(date: Date) = endOf(date, Calendar.DAY_OF_YEAR)
    /**
     * Truncates to the hour in the phone's zone, e.g. 14:37:12 becomes 14:00:00.
     */
    private fun hourStart(date: Date) = calendar(date).apply {
        set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis / 1000

    /**
     * Both bounds are inclusive. from and to bind $0 and $1, so any filter must number its
     * placeholders from $2, with args supplying them in order; results come sorted by field,
     * oldest first.
     */
    private fun <T : Any> between(clazz: KClass<T>, field: String, from: Long, to: Long, filter: String = "", vararg args: Any?): List<T> {
        val extra = if (filter.isEmpty()) "" else " AND $filter"
        return db.query(clazz, "$field >= $0 AND $field <= $1$extra", from, to, *args).sort(field, Sort.ASCENDING).find().toList()
    }

    private fun post(type: String) = EventBus.getDefault().post(EventMessage(type))

    // ---- steps

    private fun MutableRealm.putStep(mac: String, time: Long, history: Boolean, step: Int, distance: Float, calorie: Float) {
        // Removes whatever record holds the same watch, time slot and kind, then inserts, so
        // writing a slot again replaces it rather than adding a second row.
        val old = query(StepModel::class, "mMacAddress == $0 AND mDate == $1 AND mHistory == $2", mac, time, history).find()
        old.forEach { delete(it) }
        copyToRealm(StepModel().apply {
            mMacAddress = mac; mDate = time; mHistory = history; mStep = step; mDistance = distance; mCalorie = calorie
        })
    }

    /** The day's running total the watch reports. */
    @JvmStatic
    fun saveSportData(date: Date, step: Int, distance: Float, calorie: Float) {
        val mac = mac()
        // Filed at the day's midnight with mHistory false, as the single total row of that day.
        db.writeBlocking { putStep(mac, dayStart(date), false, step, distance, calorie) }
        post("UPDATE_TYPE_SPORT")
    }

    /** The current hour's share of the day's running total: what the earlier hours do not hold. */
    @JvmStatic
    fun saveDailySportData(date: Date, step: Int, distance: Float, calorie: Float) {
        val mac = mac()
        val hour = hourStart(date)
        // Hour rows of the same day before this hour; at 14:37 this spans midnight to 13:59:59.
        val earlier = between(StepModel::class, "mDate", dayStart(date), hour - 1, "mMacAddress == $2 AND mHistory == $3", mac, true)
        db.writeBlocking {
            // Day total minus what earlier hours hold, floored at zero: a total of 5000 steps with
            // 4200 in earlier hours stores 800 here, and a total below the earlier sum stores 0.
            putStep(mac, hour, true, (step - earlier.sumOf { it.mStep }).coerceAtLeast(0),
                (distance - earlier.sumOf { it.mDistance.toDouble() }.toFloat()).coerceAtLeast(0f),
                (calorie - earlier.sumOf { it.mCalorie.toDouble() }.toFloat()).coerceAtLeast(0f))
        }
    }

    /** An hour's steps; the day's total becomes the sum of its hours. */
    @JvmStatic
    fun recordSteps(date: Date, step: Int, distance: Float, calorie: Int) {
        // The hour row is written first so that the sum below already includes it.
        recordDaySport(date, step, distance, calorie.toFloat())
        val hours = getDayStepList(date, true)
        // The day total is rebuilt from all of the day's hour rows and saved through
        // saveSportData, which posts UPDATE_TYPE_SPORT.
        recordTotalSport(date, hours.sumOf { it.mStep }, hours.sumOf { it.mDistance.toDouble() }.toFloat(),
            hours.sumOf { it.mCalorie.toDouble() }.toFloat())
    }

    /**
     * Writes only the hour slot of date; the day total is left alone and no event is posted.
     */
    @JvmStatic
    fun recordDaySport(date: Date, step: Int, distance: Float, calorie: Float) {
        val mac = mac()
        db.writeBlocking { putStep(mac, hourStart(date), true, step, distance, calorie) }
    }

    /**
     * Same as saveSportData, including its UPDATE_TYPE_SPORT event.
     */
    @JvmStatic
    fun recordTotalSport(date: Date, step: Int, distance: Float, calorie: Float) = saveSportData(date, step, distance, calorie)

    /** The hour records (history) or the total of the day of date. */
    @JvmStatic
    fun getDayStepList(date: Date, history: Boolean): List<StepModel> =
        between(StepModel::class, "mDate", dayStart(date), dayEnd(date), "mMacAddress == $2 AND mHistory == $3", mac(), history)

    @JvmStatic
    fun getStepList(date: Date, history: Boolean) = getDayStepList(date, history)

    /** The day totals of the week of date. */
    @JvmStatic
    fun getWeekStepList(date: Date): List<StepModel> = between(StepModel::class, "mDate", startOf(date, Calendar.WEEK_OF_YEAR),
        endOf(date, Calendar.WEEK_OF_YEAR), "mMacAddress == $2 AND mHistory == $3", mac(), false)

    @JvmStatic
    fun getWeekSteps(date: Date) = getWeekStepList(date)

    @JvmStatic
    fun queryWeek(date: Date) = getWeekStepList(date)

    /** The day totals of the month of date. */
    @JvmStatic
    fun getMonthStepList(date: Date): List<StepModel> = between(StepModel::class, "mDate", startOf(date, Calendar.MONTH),
        endOf(date, Calendar.MONTH), "mMacAddress == $2 AND mHistory == $3", mac(), false)

    @JvmStatic
    fun queryMonth(date: Date) = getMonthStepList(date)

    /** The day total stored between start and end, if any. */
    @JvmStatic
    fun queryStepModel(start: Date, end: Date): StepModel? =
        between(StepModel::class, "mDate", seconds(start), seconds(end), "mMacAddress == $2 AND mHistory == $3", mac(), false).lastOrNull()

    /** The day totals stored for date (the weight screen's day). */
    @JvmStatic
    fun recordDate(date: Date): List<StepModel> = getDayStepList(date, false)

    // ---- sport records

    /** A finished sport session; extras are the session details this watch does not report. */
    @JvmStatic
    fun recordSport(
        date: Date, sportType: Int, time: Long, steps: Int, distance: Float, calorie: Int,
        maxHeart: Int, minHeart: Int, avgHeart: Int, maxFrequency: Int, minFrequency: Int, avgFrequency: Int,
        maxPace: Int, minPace: Int, avgPace: Int, vararg extras: Any?
    ) {
        val mac = mac()
        val model = SportModel().apply {
            // mId is the start time in milliseconds, so a session is identified by when it began;
            // mWeek follows the phone calendar's week numbering.
            mDate = seconds(date); mId = date.time; mMacAddress = mac; mModel = sportType; mSportTime = time.toInt()
            mStep = steps; mDistance = distance; mCalories = calorie.toFloat(); mWeek = calendar(date).get(Calendar.WEEK_OF_YEAR)
            mMaxHeart = maxHeart; mMinHeart = minHeart; mAvgHeart = avgHeart
            mMaxFrequency = maxFrequency; mMinFrequency = minFrequency; mAvgFrequency = avgFrequency
            mMaxPace = maxPace; mMinPace = minPace; mAvgPace = avgPace
        }
        db.writeBlocking {
            // A session whose mId is stored already is skipped, so a resent session adds no copy;
            // UPDATE_TYPE_SPORT is posted in both cases.
            if (query(SportModel::class, "mId == $0", model.mId).first().find() == null) copyToRealm(model)
        }
        post("UPDATE_TYPE_SPORT")
    }

    /**
     * Copied into an ArrayList; both ends are inclusive and compared in seconds.
     */
    @JvmStatic
    fun querySportModels(from: Date, to: Date): List<SportModel> =
        ArrayList(between(SportModel::class, "mDate", seconds(from), seconds(to), "mMacAddress == $2", mac()))

    @JvmStatic
    fun querySportData(from: Date, to: Date) = querySportModels(from, to)

    @JvmStatic
    fun getSportListOfDay(date: Date): List<SportModel> =
        between(SportModel::class, "mDate", dayStart(date), dayEnd(date), "mMacAddress == $2", mac())

    /**
     * Matched on index alone, with no watch address filter.
     */
    @JvmStatic
    fun getGpsList(index: Long): List<GpsModel> = db.query(GpsModel::class, "index == $0", index).find().toList()

    // ---- sleep

    /** A stage of a night: 0 awake, 1 light, 2 deep, lasting minutes from start. */
    @JvmStatic
    fun saveSleepSegment(start: Date, type: Int, minutes: Int) {
        val mac = mac()
        db.writeBlocking {
            // Only a stage with the same start second and the same type is replaced; a different
            // type starting at that second stays beside it.
            query(SleepModel::class, "mMacAddress == $0 AND mDate == $1 AND mSleepMode == $2", mac, seconds(start), type).find().forEach { delete(it) }
            copyToRealm(SleepModel().apply {
                mMacAddress = mac; mDate = seconds(start); mSleepMode = type; mSubTime = minutes
                // endTime is start plus minutes in seconds: 90 minutes from 23:00 ends at 00:30.
                endTime = seconds(start) + minutes * 60L; mWeek = calendar(start).get(Calendar.WEEK_OF_YEAR)
            })
        }
    }

    @JvmStatic
    fun saveSleepDetail(start: Date, type: Int, minutes: Int) = saveSleepSegment(start, type, minutes)

    /**
     * Whole minutes, rounded down: a span of 89.5 minutes is stored as 89.
     */
    @JvmStatic
    fun saveSleepDetail(start: Date, type: Int, end: Date) = saveSleepSegment(start, type, ((end.time - start.time) / 60000).toInt())

    /** A night's totals in minutes, filed under the day the night ends. */
    @JvmStatic
    fun saveSleepSummary(light: Int, deep: Int, date: Date, awake: Int) {
        val mac = mac()
        db.writeBlocking {
            // One summary per watch and day: the old one filed at that midnight is removed first.
            query(SleepModel::class, "mMacAddress == $0 AND mDate == $1 AND mSleepMode == $2", mac, dayStart(date), SLEEP_SUMMARY).find()
                .forEach { delete(it) }
            copyToRealm(SleepModel().apply {
                // mSober holds the awake minutes.
                mMacAddress = mac; mDate = dayStart(date); mSleepMode = SLEEP_SUMMARY; mLight = light; mDeep = deep; mSober = awake
                mWeek = calendar(date).get(Calendar.WEEK_OF_YEAR)
            })
        }
        post("UPDATE_TYPE_SLEEP")
    }

    @JvmStatic
    fun recordSleep(light: Int, deep: Int, date: Date, awake: Int) = saveSleepSummary(light, deep, date, awake)

    /** The stages of the night ending on date (18:00 the day before to 18:00), or its summary. */
    @JvmStatic
    fun getSleepList(date: Date, stages: Boolean): List<SleepModel> = if (stages) {
        // The window runs from 18:00 the day before to 18:00 of date, so a night from 23:00 to
        // 07:00 is found under the day it ends.
        val end = dayStart(date) + 18 * 3600
        between(SleepModel::class, "mDate", end - 24 * 3600, end, "mMacAddress == $2 AND mSleepMode != $3", mac(), SLEEP_SUMMARY)
    } else {
        // Summaries are filed at midnight, so the day's bounds find them.
        between(SleepModel::class, "mDate", dayStart(date), dayEnd(date), "mMacAddress == $2 AND mSleepMode == $3", mac(), SLEEP_SUMMARY)
    }

    /**
     * Uses the last summary of the day; REM is not stored, so remSleep is 0.
     */
    @JvmStatic
    fun getDaySleep(date: Date): DaySleep? =
        getSleepList(date, false).lastOrNull()?.let { DaySleep(it.mDeep, it.mLight, 0, it.mSober) }

    // ---- health readings

    @JvmStatic
    fun saveHeartRate(rate: Int, date: Date) {
        // Zero or negative rates are not stored.
        if (rate <= 0) return
        val mac = mac()
        db.writeBlocking {
            // Only the first reading at a given second is kept for this watch; a later one with
            // the same time is ignored.
            if (query(HeartRateModel::class, "mac == $0 AND time == $1", mac, seconds(date)).first().find() == null)
                copyToRealm(HeartRateModel().apply { this.mac = mac; time = seconds(date); isHistory = true; heartRate = rate })
        }
    }

    /**
     * Takes the watch address from the caller instead of the bound watch, unlike the other writers
     * here.
     */
    @JvmStatic
    fun saveBloodPressure(sbp: Int, dbp: Int, mac: String, date: Date) {
        db.writeBlocking {
            if (query(BPModel::class, "mac == $0 AND time == $1", mac, seconds(date)).first().find() == null)
                copyToRealm(BPModel().apply {
                    this.mac = mac; time = seconds(date); isHistory = true; this.sbp = sbp; this.dbp = dbp
                    week = calendar(date).get(Calendar.WEEK_OF_YEAR)
                })
        }
        // Posted whether or not a new reading was stored.
        post("UPDATE_TYPE_BP")
    }

    @JvmStatic
    fun queryHeartRatesForDay(mac: String, date: Date, history: Boolean): List<HeartRateModel> =
        between(HeartRateModel::class, "time", dayStart(date), dayEnd(date), "mac == $2 AND isHistory == $3", mac, history)

    /**
     * All readings of the month, history and live together.
     */
    @JvmStatic
    fun queryHeartRatesForMonth(mac: String, date: Date): List<HeartRateModel> =
        between(HeartRateModel::class, "time", startOf(date, Calendar.MONTH), endOf(date, Calendar.MONTH), "mac == $2", mac)

    @JvmStatic
    fun getHeartRateList(mac: String, date: Date, history: Boolean) = queryHeartRatesForDay(mac, date, history)

    @JvmStatic
    fun queryByDate(mac: String, date: Date, history: Boolean) = queryHeartRatesForDay(mac, date, history)

    /** Blood pressure of the day of date. */
    @JvmStatic
    fun getByDate(date: Date): List<BPModel> = between(BPModel::class, "time", dayStart(date), dayEnd(date), "mac == $2", mac())

    /**
     * A null date falls back to today.
     */
    @JvmStatic
    fun getDayData(source: Any?, date: Date?) = getByDate(date ?: Date())

    /**
     * Blood glucose of the day of date for the bound watch.
     */
    @JvmStatic
    fun getDayList(date: Date): List<BloodGlucoseModel> =
        between(BloodGlucoseModel::class, "time", dayStart(date), dayEnd(date), "mac == $2", mac())

    @JvmStatic
    fun getBodyCompositionList(date: Date): List<BodyCompositionModel> =
        between(BodyCompositionModel::class, "time", dayStart(date), dayEnd(date), "mac == $2", mac())

    @JvmStatic
    fun getEcgList(date: Date): List<ECGModel> = between(ECGModel::class, "time", dayStart(date), dayEnd(date), "mac == $2", mac())

    /**
     * history chooses between readings stored as history and the others.
     */
    @JvmStatic
    fun getTempList(date: Date, history: Boolean): List<TempModel> =
        between(TempModel::class, "time", dayStart(date), dayEnd(date), "mac == $2 AND isHistory == $3", mac(), history)

    /**
     * Every temperature reading of the month of date, whatever its isHistory.
     */
    @JvmStatic
    fun getMonthData(date: Date): List<TempModel> =
        between(TempModel::class, "time", startOf(date, Calendar.MONTH), endOf(date, Calendar.MONTH), "mac == $2", mac())

    // ---- settings, dials, sport push, weather

    @JvmStatic
    fun queryRemind(): List<RemindModel> = db.query(RemindModel::class, "remind == $0 AND bleMac == $1", true, mac()).find().toList()

    /**
     * The first dial with that id, or null when none is stored.
     */
    @JvmStatic
    fun queryZdDialModel(dialId: Long): ZdDialModel? = db.query(ZdDialModel::class, "dialId == $0", dialId).first().find()

    @JvmStatic
    fun queryZdDialElementModels(dialId: Long): List<ZdDialElementModel> = db.query(ZdDialElementModel::class, "dialId == $0", dialId).find().toList()

    /** Drops the stored sport push list before a new one is written. */
    @JvmStatic
    fun reset() {
        // Clears every SportPushModel, both isZdSport kinds.
        db.writeBlocking { delete(query(SportPushModel::class).find()) }
    }

    @JvmStatic
    fun queryList(isZdSport: Boolean): List<SportPushModel> = db.query(SportPushModel::class, "isZdSport == $0", isZdSport).find().toList()

    /** The cities found by name, as weather rows of today. */
    @JvmStatic
    fun toLocalWeatherModels(city: CityEntity): List<LocalWeatherModel> = city.list.orEmpty().map { item ->
        LocalWeatherModel().apply {
            cityId = item.id
            // Missing values become empty text or 0 instead of null, so a row can be built from a
            // partial answer.
            cityName = item.name ?: ""
            country = item.sys?.country ?: ""
            latitude = item.coord?.lat ?: 0.0
            longitude = item.coord?.lon ?: 0.0
            setCurrentTemp(item.main?.temp ?: 0.0)
            maxTemp = item.main?.temp_max ?: 0.0
            minTemp = item.main?.temp_min ?: 0.0
            // Type, text and description are taken from the first weather entry only.
            weatherType = item.weather?.firstOrNull()?.id ?: 0
            weatherText = item.weather?.firstOrNull()?.main ?: ""
            weatherDescription = item.weather?.firstOrNull()?.description ?: ""
            // dt is read as seconds and multiplied by 1000 before being formatted as yyyy-MM-dd.
            date = com.dradanor.orunningplus.utils.DateUtils.formatDate("yyyy-MM-dd", Date(item.dt * 1000))
        }.also { Logger.d("toLocalWeatherModels $it") }
    }

    /** Blood pressure of the day of date. */
    @JvmStatic
    fun queryByDate(date: Date): List<BPModel> = getByDate(date)
}
