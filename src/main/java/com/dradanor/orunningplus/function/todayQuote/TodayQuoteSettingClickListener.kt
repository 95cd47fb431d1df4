/*
 * Handles clicks on the quote settings screen, with type choosing the action: 0 opens the language
 * picker, 1 closes the screen, and any other value applies the settings and closes. Applying reads
 * switches from SpUtils and schedules or cancels one-time TimedTaskWorkTodayQuote work under the
 * activity's todayQuotePrefix tag. It then reloads TodayQuoteStore and, when the watch switch is
 * on, sends upcoming quotes and a display time to the device over BLE. The activity's notifyTime
 * is read for scheduling before it is overwritten from preferences.
 */
package com.dradanor.orunningplus.function.todayQuote

import android.view.View
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import bleutils.BleLog
import bleutils.ByteUtils
import com.obvelio.fundo.dfu.findFirst
import com.valbelia.command.find
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.goal.LogHelper
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.alarmTimer.TimedTaskWorkTodayQuote
import database.DatabaseHolder
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import com.dradanor.orunningplus.utils.Logger
import quotedata.TodayQuote
import quotes.TodayQuoteStore

class TodayQuoteSettingClickListener(
    val activity: TodayQuoteSettingActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
            when (type) {
                0 -> {
                    //语言切换
                    activity.showOptionsPicker(
                        activity.getString(R.string.today_quote_select_language),
                        activity.langList,
                        null,
                        activity.langIndex,
                        0,
                        null,
                        null,
                        PickerType.LANG
                    )

                }
                1 -> {
                    //退出
                    activity.finish()
                }
                else -> {

                    // Scheduling depends only on this stored switch. notifyTime is minutes since
                    // midnight, and nothing is scheduled while it is 0 or less.
                    val isQuoteOpen = SpUtils.getBoolean(
                        "is_today_quote_notfication_is_open",
                        false
                    )
                    val taskTag = activity.todayQuotePrefix
                    if (isQuoteOpen) {
                        val notifyTime = activity.notifyTime
                        if (notifyTime > 0) {
                            // Example: notifyTime 510 gives hour 8 and minute 30, so the calendar
                            // is set to 08:30:00 today, with milliseconds left as they were.
                            activity.hour = notifyTime / 60
                            activity.minute = notifyTime % 60
                            val calendar = Calendar.getInstance()
                            calendar[Calendar.HOUR_OF_DAY] = activity.hour
                            calendar[Calendar.MINUTE] = activity.minute
                            calendar[Calendar.SECOND] = 0
                            val timeMillis2 = calendar.time.time


                            //当前时间
                            val currentTimeMillis = System.currentTimeMillis()
                            Logger.log("系统时间：$currentTimeMillis")
                            Logger.log("设置的时间：${calendar.time} $timeMillis2")
                            var timeDifference = timeMillis2 - currentTimeMillis
                            Logger.log("时间差值：$timeDifference")
                            // If today's time has already passed or is now, the work is delayed
                            // one second instead of being moved to tomorrow, so it fires almost at
                            // once.
                            if (timeDifference <= 0) {
                                timeDifference = 1000
                            }
                            // Cancelling by tag before enqueueing keeps this path from stacking
                            // more than one pending request under the tag.
                            WorkManager.getInstance(activity).cancelAllWorkByTag(taskTag)
                            val myWorkRequest: OneTimeWorkRequest =
                                OneTimeWorkRequest.Builder(TimedTaskWorkTodayQuote::class.java)
                                    .setInitialDelay(timeDifference, TimeUnit.MILLISECONDS)
                                    .addTag(taskTag)
                                    .build()
                            WorkManager.getInstance(activity)
                                .enqueue(myWorkRequest)
                            LogHelper.logWithValue("setInitialDelay=$timeDifference   ", calendar.timeInMillis)
                        }
                    } else {
                        WorkManager.getInstance()
                            .cancelAllWorkByTag(taskTag)
                    }
                    // Reloads the store's quote on every apply, whether or not reminders or the
                    // watch are on. Its result is ignored.
                    TodayQuoteStore.loadTodayQuote { }


                    if (SpUtils.getBoolean(
                            "today_quote_smart_watch_is_open",
                            false
                        )
                    ) {
                        // Language code is the part before the last underscore
                        val quoteLang = try {
                            // The greedy first group keeps everything before the last underscore:
                            // "en_US" gives "en" and "zh_Hans_CN" gives "zh_Hans". A value with no
                            // underscore, such as the default "English", does not match and falls
                            // back to "en".
                            val matchValue = "(.*)_([^_]*)".toRegex()
                                .find(
                                    SpUtils.getString(
                                        "today_quote_notfication_lang",
                                        "English"
                                    )
                                )
                            Logger.log("输出quoteLang$matchValue")

                            matchValue?.groupValues?.get(1) ?: "en"
                        } catch (e: Exception) {
                            e.printStackTrace()
                            "en"
                        }

                        // Only unused quotes in that language are candidates, in the order the
                        // query returns them.
                        val data: List<TodayQuoteTextModel> =
                            DatabaseHolder.db.find(
                                TodayQuoteTextModel::class,
                                "quoteLang == $0 AND isUse == $1",
                                *arrayOf(quoteLang, false)
                            )

                        val todayQuoteList = mutableListOf<TodayQuoteTextModel?>()
                        // Needs at least one unused quote in the language; with none, nothing is
                        // sent and the screen closes.
                        val minId = data.firstOrNull()?.id ?: return activity.finish()
                        // The window is chosen by id, not by position. With minId 40, only quotes
                        // in data with ids 40 to 46 are kept, and gaps in the ids shorten the
                        // list.
                        val maxId = minId + 7
                        val filteredList = data.filter {
                            it.id >= minId
                        }.filter {
                            maxId > it.id
                        }
                        // The quote whose id is just below minId is looked up whatever its
                        // language or use flag. It goes first in the list even when it is null.
                        val previousQuote = DatabaseHolder.db.findFirst(
                            TodayQuoteTextModel::class,
                            "id == $0",
                            *arrayOf(minId - 1)
                        )
                        for (index in filteredList) {
                            Logger.log("输出todayQuoteList=$index")
                        }
                        todayQuoteList.add(previousQuote)
                        todayQuoteList.addAll(filteredList)

                        val bleDeviceManager: BleDeviceManager = Logger.getBleDeviceManager()
                        val resultTodays = ArrayList<TodayQuote>()
                        // Dates run one day apart starting today, so the previous-id quote is
                        // dated today and the kept quotes follow on later days. A null entry gives
                        // a null author and content.
                        var targetDate = Date()
                        todayQuoteList.forEach {
                            val totalQuote = TodayQuote()
                            totalQuote.date = DateUtils.toDayTime(targetDate)
                            totalQuote.author = it?.quoteAuthor
                            totalQuote.content = it?.quoteText
                            resultTodays.add(totalQuote)
                            targetDate = DateUtils.nextDay(targetDate)
                        }
                        val instructionBuilder = Logger.getInstructionBuilder()
                        // First byte is the number of quotes, followed by one segment per quote
                        var payload = byteArrayOf((resultTodays.size and 0xff).toByte())
                        var index = 0
                        while (index < resultTodays.size) {
                            val quote = resultTodays[index]
                            val date = quote.date
                            val author = quote.author
                            val content = quote.content
                            val authorBytes = ByteUtils.stringToBytes(author)
                            val contentBytes = ByteUtils.stringToBytes(content)
                            // Each pass copies the whole payload into a larger array, so the
                            // payload grows as count, segment 0, segment 1 and so on. Example: 10
                            // content bytes and 3 author bytes give a 19-byte segment, with the
                            // date at 0–3, 10 at 4, content at 5–14, 3 at 15 and the author at
                            // 16–18. Text lengths also keep only their low byte.
                            val merged = ByteArray(payload.size + authorBytes.size + contentBytes.size + 6)
                            val segmentSize = authorBytes.size + contentBytes.size + 6
                            // Segment: date, then content and author, each text prefixed by its length
                            val segment = ByteArray(segmentSize)
                            // Only the first four bytes of the array returned by
                            // DateUtils.longToBytes are used for the date.
                            System.arraycopy(DateUtils.longToBytes(date), 0, segment, 0, 4)
                            segment[4] = (contentBytes.size and 0xff).toByte()
                            System.arraycopy(contentBytes, 0, segment, 5, contentBytes.size)
                            val authorLengthIndex = contentBytes.size + 5
                            segment[authorLengthIndex] = (authorBytes.size and 0xff).toByte()
                            System.arraycopy(authorBytes, 0, segment, authorLengthIndex + 1, authorBytes.size)
                            BleLog.log("每日一言分段数据   " + index + ByteUtils.bytesToHex(segment))
                            BleLog.log("每日一言分段数据 作者  " + ByteUtils.bytesToHex(authorBytes))
                            BleLog.log("每日一言分段数据  内容 " + ByteUtils.bytesToHex(contentBytes))
                            System.arraycopy(payload, 0, merged, 0, payload.size)
                            System.arraycopy(segment, 0, merged, payload.size, segmentSize)
                            BleLog.log("每日一言总数据   " + index + ByteUtils.bytesToHex(merged))
                            index++
                            payload = merged
                        }
                        val instructionV2 = instructionBuilder.create(14, 1, payload)
                        bleDeviceManager.sendInstruction(instructionV2)
                        // The stored reminder time replaces activity.notifyTime after scheduling
                        // has already used the old value. When it is 0, the watch hour and minute
                        // keep the activity's current values.
                        val time = SpUtils.getInt("today_quote_notfication_time", 0)
                        activity.notifyTime = time
                        if (time > 0) {
                            activity.watchHour = time / 60
                            activity.watchMinute = time % 60
                        }
                        val bleDeviceManager1: BleDeviceManager = Logger.getBleDeviceManager()
                        val watchHour = activity.watchHour
                        val watchMinute = activity.watchMinute
                        Logger.log("设置每日一言显示时间$watchHour minute=$watchMinute")
                        // Hour and minute are sent as one byte each; for example, 510 minutes
                        // gives the bytes 8 and 30.
                        val bytes = byteArrayOf(watchHour.toByte(), watchMinute.toByte())
                        val instructionV21 =
                            Logger.getInstructionBuilder().create(14, 3, bytes)
                        bleDeviceManager1.sendInstruction(instructionV21)
                    }
                    // Runs on every apply path that does not return early. With the watch switch
                    // on and no unused quote, the earlier return has already finished the screen
                    // and nothing was sent.
                    activity.finish()
                }
            }

    }
}
