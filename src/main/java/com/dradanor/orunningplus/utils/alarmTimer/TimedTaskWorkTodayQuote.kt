/*
 * A WorkManager worker that posts a daily quote notification and reschedules itself for the same
 * time on the next day. doWork calls sendNotification, then reads "today_quote_notfication_time"
 * as minutes after midnight. When that value is positive, it cancels pending work tagged with
 * channelId and enqueues one new run of this class. sendNotification picks a quote from the Realm
 * database in three steps. It first looks for today's already-used quote in the chosen language.
 * Failing that, it takes the first unused quote and marks it as today's. If every quote is used,
 * it marks a random one as today's. Repeated runs on the same day therefore show the same quote.
 */
package com.dradanor.orunningplus.utils.alarmTimer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder as DbManager
import io.realm.kotlin.ext.query
import com.dradanor.orunningplus.utils.Logger
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * 今日金句的通知周期任务，每日运行一次，更新通知内容
 */
class TimedTaskWorkTodayQuote(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    /**
     * This string is both the notification channel id and the WorkManager tag, which lets doWork
     * cancel pending runs by it.
     */
    val channelId = "com.dradanor.orunningplusTodayQuote"

    override fun doWork(): Result {
        try {
            Logger.log("TimedTaskWorkTodayQuote -> doWork")
            sendNotification()
            val c = Calendar.getInstance()
            val calNotficationHour = SpUtils.getInt("today_quote_notfication_time", 0)
            // Zero or a negative value turns the schedule off. This run still posts a
            // notification, but no next run is queued.
            if (calNotficationHour > 0) {
                // For example, a stored 450 gives hours 7 and mins 30, which is 07:30.
                val hours = calNotficationHour / 60
                val mins = calNotficationHour % 60
                c.time = Date()
                // The day is added before the time is set, so the target is always tomorrow. If it
                // is 06:00 and the setting is 07:30, the next run is tomorrow at 07:30, not in
                // ninety minutes.
                c.add(Calendar.DATE,1)  //直接设置下一天的时间
                c.set(Calendar.HOUR_OF_DAY,hours)
                c.set(Calendar.MINUTE,mins)
                c.set(Calendar.SECOND, 0)
                val notifyTime = c.time.time
                val sysTime = System.currentTimeMillis()
                Logger.log("系统时间："+sysTime)
                Logger.log("设置的时间："+c.time + " " + notifyTime)
                var timeDiff = notifyTime - sysTime
                //时间差为0或者为负数时，会导致定时任务一直重复执行
                Logger.log("时间差值："+timeDiff)
                if (timeDiff <= 0) timeDiff = 1 * 1000
                // Pending runs with this tag are cancelled before enqueuing, so this request
                // replaces any queued earlier run instead of adding a second one.
                WorkManager.getInstance(context).cancelAllWorkByTag(channelId)
                WorkManager.getInstance().enqueue(
                    OneTimeWorkRequest.Builder(TimedTaskWorkTodayQuote::class.java)
                        .setInitialDelay(timeDiff, TimeUnit.MILLISECONDS)
                        .addTag(channelId)
                        .build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.success()
    }

    fun sendNotification(){
        val channelName = OSportApplication.getContext().resources.getString(R.string.today_quote)
        // "en" stays in use when the preference has no underscore, as the default "English" does.
        // The greedy first group takes everything before the last underscore, so "ab_cd" gives
        // "ab" and "a_b_c" gives "a_b".
        var quoteLang = "en"
        try {
            val langPre = SpUtils.getString("today_quote_notfication_lang", "English")
            val matches = Regex("(.*)_([^_]*)").find(langPre)
            Logger.log("输出quoteLang$matches")
            if (matches!=null){
                quoteLang = matches.groupValues[1]
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        var mTodayQuoteTextBean:TodayQuoteTextModel?=null
        //获取用过了并且是今日的数据 第一条
        val resot = DbManager.db.query<TodayQuoteTextModel>(
            "isUse == $0 AND quoteLang == $1 AND sameDayTime == $2", true, quoteLang, DateHelper.getDayTime(Date())
        ).find().firstOrNull()
        if (resot!=null){
                mTodayQuoteTextBean = resot
        }else{
            //如果没有数据则查询出来 没使用的第一条数据
            val mTodayQuoteTextFirstBean = DbManager.db.query<TodayQuoteTextModel>(
                "isUse == $0 AND quoteLang == $1", false, quoteLang
            ).find().firstOrNull()
            if (mTodayQuoteTextFirstBean!=null){
                // findLatest gives a writable copy of the queried object inside the transaction,
                // and is null if the object no longer exists. The query that follows reads back
                // the quote just marked.
                DbManager.db.writeBlocking {
                    val latestBean = findLatest(mTodayQuoteTextFirstBean)
                    if (latestBean != null) {
                        latestBean.isUse = true
                        latestBean.sameDayTime = DateHelper.getDayTime(Date())
                    }
                    mTodayQuoteTextBean = query<TodayQuoteTextModel>(
                        "isUse == $0 AND quoteLang == $1 AND sameDayTime == $2", true, quoteLang, DateHelper.getDayTime(Date())
                    ).find().firstOrNull()
                }
            }else{
                //如果上面的都没有数据代表都使用过了，从该语言的列表中随机取一条并且改成使用过了
                val resultRadomCorsList = DbManager.db.query<TodayQuoteTextModel>(
                    "quoteLang == $0", quoteLang
                ).find()
                if (resultRadomCorsList.isNotEmpty()){
                    //随机条数
                    val random = Random().nextInt(resultRadomCorsList.size)
                    val needTodayQuoteTextBean = resultRadomCorsList[random]
                    DbManager.db.writeBlocking {
                        val latestBean = findLatest(needTodayQuoteTextBean)
                        if (latestBean != null) {
                            latestBean.isUse = true
                            latestBean.sameDayTime = DateHelper.getDayTime(Date())
                        }
                        mTodayQuoteTextBean = query<TodayQuoteTextModel>(
                            "isUse == $0 AND quoteLang == $1 AND sameDayTime == $2", true, quoteLang, DateHelper.getDayTime(Date())
                        ).find().firstOrNull()
                    }
                }
            }
        }
        // When the language has no quotes at all, nothing is picked, and the notification is
        // posted with an empty title and text.
        val body = mTodayQuoteTextBean?.quoteContent ?: ""
        val title = mTodayQuoteTextBean?.quoteTitle ?: ""

        Logger.log("TimedTaskWorkTodayQuote -> sendNotification!!! ")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val appName = OSportApplication.getContext().resources.getString(R.string.app_name)
        // This channel is named after the app and enables lights and vibration.
        val channel = NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true)
        channel.enableVibration(true)
        notificationManager.createNotificationChannel(channel)
        // Tapping the notification opens WelcomeActivity.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0, Intent(OSportApplication.getContext(), WelcomeActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val bigTextStyle = NotificationCompat.BigTextStyle()
        // In expanded form, the quote title is the heading, the quote content is the text, and the
        // "today quote" string is the summary line.
        bigTextStyle.setSummaryText(channelName).bigText(body).setBigContentTitle(title)

        val notification =
            NotificationCompat.Builder(context, channelId)
                .setStyle(bigTextStyle)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.start_img_icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        // The fixed id 10104 means each day's quote replaces the previous one if it is still
        // showing.
        notificationManager.notify(10104, notification)
    }
}
