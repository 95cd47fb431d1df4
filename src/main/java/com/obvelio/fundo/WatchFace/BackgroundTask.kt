/*
 * Runs one of several deferred jobs, chosen by a mode that each constructor fixes. The
 * five-argument constructor takes its mode from the caller and serves mode 0, which delivers a
 * loaded bitmap to its loader, and mode 1, which passes a user property to a measurement service.
 * The four-argument constructor sets mode 2, which turns sleep records into per-minute detail rows
 * and a summary for each day in BPRepository. The three-argument constructor sets mode 3, which
 * hands a file to i0_2.a. The fields first, second and third hold different types in each mode and
 * are cast inside run, so each mode must get matching arguments.
 */
package com.obvelio.fundo.WatchFace

import android.graphics.Bitmap
import android.os.Parcelable
import measurement.AppMetadata
import measurement.UserAttribute
import com.dradanor.orunningplus.manager.BPRepository
import com.veepoo.protocol.model.datas.SleepPrecisionData
import common.Preconditions
import io.realm.i0_2
import io.realm.l0_2
import com.dradanor.orunningplus.utils.Logger
import measurement.MeasurementService
import measurement.UserProperty
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref
import androidx.health.connect.client.records.SharedHelpers

class BackgroundTask : Runnable {

    /**
     * Selects the branch in run: 0, 1 and 2 have their own cases, and every other value, including
     * 3, falls to the file case.
     */
    val mode: Int
    val first: Any?
    val flag: Boolean
    val second: Any?
    val third: Any?

    constructor(target: Any?, payload: Any?, flag: Boolean, parcelable: Parcelable?, mode: Int) {
        this.mode = mode
        this.third = target
        this.first = payload
        this.flag = flag
        this.second = parcelable
    }

    constructor(
        isNeedParserSleep: Boolean,
        sleepList: Ref.ObjectRef<MutableList<SleepPrecisionData>?>,
        calendar: Ref.ObjectRef<Calendar>,
        calendar3: Ref.ObjectRef<Calendar>
    ) {
        mode = 2
        this.flag = isNeedParserSleep
        this.first = sleepList
        this.second = calendar
        this.third = calendar3
    }

    /**
     * third is left null, so the second step of the file case never runs for tasks built here.
     */
    constructor(length: File?, configuration: l0_2, sync: Boolean) {
        mode = 3
        first = length
        second = configuration
        flag = sync
        third = null
    }


    override fun run() {
        when(this.mode) {
            0 ->{
                val mTmp = this.third as BitmapLoadRequest
                // A stale request, whose source is no longer the loader's current one, is dropped
                // without delivering.
                if ((mTmp.loader as BitmapLoader).isCurrent(mTmp.source as ImageSource)) {
                    BitmapLoader.deliver(
                        mTmp.loader as BitmapLoader, mTmp.source as ImageSource,
                        mTmp.index as Int?, this.first as InputStream?, this.flag,
                        mTmp.bitmaps as Array<Bitmap?>?, this.second as Bitmap?
                    )
                }
            }
            1 ->{
                val mTmp = this.third as MeasurementService
                val mClientMeasurementService: UserProperty? = mTmp.service
                // With no service set, the data is reported and discarded rather than queued.
                if (mClientMeasurementService == null) {
                    mTmp.log().error.report("Discarding data. Failed to set user property")
                } else {
                    val element = this.first as AppMetadata
                    Preconditions.checkNotNull(element)
                    // The UserAttribute in second is sent only when flag is false; with flag true,
                    // null is sent in its place.
                    mTmp.dispatchToService( mClientMeasurementService,
                        if (!this.flag) this.second as UserAttribute? else null, element)
                    mTmp.onServiceUsed()
                }
            }
            2 ->{
                // Nothing happens when flag is false or the list ref holds null.
                if (this.flag){
                    val mHmsMeasurementService = this.first as Ref.ObjectRef<MutableList<SleepPrecisionData>?>
                    val _data = mHmsMeasurementService.element
                    if (_data != null) {
                        Logger.log("输出it++" + _data.size+"++"+_data)
                        // sleepDown and sleepUp must print as TimeData [yyyy-MM-dd HH:mm:ss]; any
                        // other form throws ParseException, which ends run before the list is
                        // cleared.
                        val format = SimpleDateFormat("'TimeData ['yyyy-MM-dd HH:mm:ss']'")
                        // The records are the parts of the nights of the days read, each night
                        // under its day. Every night is saved, and the list is cleared below.
                        for (night in _data.groupBy { it.date }.values) {
                            var deepSleep = 0
                            var lowSleep = 0
                            // The summary date is the first record's start, unshifted, while the
                            // detail rows below use the start moved back one day.
                            val mDate = format.parse("" + night[0].sleepDown)
                            for (it in night) {
                                if (this.flag) {
                                    var dateString = "" + it.sleepDown
                                    var dateEndString = "" + it.sleepUp
                                    var mDate = format.parse(dateString)
                                    var endDate = format.parse(dateEndString)
                                    val calendar = this.second as Ref.ObjectRef<Calendar>
                                    calendar.element.time = mDate
                                    // Both calendars are shared refs from the caller and are
                                    // overwritten for each record.
                                    calendar.element.add(Calendar.DATE, -1)
                                    mDate = calendar.element.time
                                    val calendar3 = this.third as Ref.ObjectRef<Calendar>
                                    calendar3.element.time = mDate
                                    // The end stamp is the shifted start plus one minute per
                                    // character, e.g. a start of 23:00 and a 3-character line give
                                    // 23:03.
                                    calendar3.element.add(Calendar.MINUTE, it.sleepLine!!.length)
                                    var mDate2 = calendar3.element.time
                                    // Time counted as neither deep nor low goes to low, e.g. all
                                    // 480, deep 120, low 300 gives other 60, so low grows by 360
                                    // and deep by 120.
                                    val otherSleep = it.allSleepTime - it.deepSleepTime - it.lowSleepTime!!
                                    // Each record (a part of the night) adds to the summary.
                                    deepSleep += it.deepSleepTime
                                    lowSleep += it.lowSleepTime + otherSleep
                                    Logger.log("输出mDate2mDate2=" + mDate + " ++" + mDate2+" dateString"+dateString+" dateEndString" +dateEndString)

                                    // A row with code 1 marks the shifted start before the
                                    // per-minute rows.
                                    BPRepository.saveSleepDetail(mDate, 1, mDate2)
                                    val sleepLine = it.sleepLine
                                    if (sleepLine != null) {
                                        var index = 0
                                        // one character of sleepLine per minute
                                        for ( i in 0 until sleepLine.length) {
                                            val _sleepData = sleepLine[i]
                                            index++
                                            calendar.element.add(Calendar.MINUTE, 1)
                                            mDate = calendar.element.time
                                            if (_sleepData == '0') {
                                                BPRepository.saveSleepDetail(mDate, 2, mDate2)
                                            } else if (_sleepData == '1') {
                                                BPRepository.saveSleepDetail(mDate, 1, mDate2)
                                            } else if (_sleepData == '2') {
                                                BPRepository.saveSleepDetail(mDate, 0, mDate2)
                                            } else if (_sleepData == '4') {
                                                BPRepository.saveSleepDetail(mDate, 0, mDate2)
                                            }
                                        }
                                        SharedHelpers.log("输出indexindex=", index)
                                    }
                                }
                            }
                            // One summary per day group, written after all of that group's
                            // records, with the totals summed above.
                            BPRepository.saveSleepSummary(lowSleep, deepSleep, mDate, 0)
                            SharedHelpers.appendAndLog(StringBuilder("输出mDate2mDate2deepSleepmDate+").append(mDate).append(" deepSleep").append(deepSleep).append("lowSleep"), lowSleep)
                        }
                        // Clearing the shared list means a later run with the same ref finds
                        // nothing left to save.
                        mHmsMeasurementService.element?.clear()
                    }
                }
            }
            else ->{
                // For mode 3 and any unlisted mode, the file, if present, goes to i0_2.a with the
                // d value of the l0_2 in second.
                val file = this.first as File?
                if (file != null) {
                    i0_2.a(file, (this.second as l0_2).d)
                }
                // third is read as a path string; the mode 3 constructor leaves it null, so this
                // runs only for a task built with the five-argument constructor and a String
                // target.
                if (this.flag && this.third != null) {
                    i0_2.a(File( this.third as String?), null)
                }
            }
        }
    }


}
