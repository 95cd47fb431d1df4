/*
 * A WorkManager worker that shows a women's-health reminder notification and then schedules its
 * own next run. doWork first shows the notification. It then reads the reminder lead in days and
 * the stored cycle model from AppPreferences, works out the next reminder time, and enqueues a
 * one-shot request for this same class, tagged "workMenstruationTag". Each run therefore queues
 * the following one. sendNotification picks its text from the same SpUtils settings. Any exception
 * is printed and the work still returns success, so WorkManager never retries a failed run.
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
import com.crrepa.ble.trans.upgrade.NotificationActivity
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.manager.AppPreferences
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 如期提醒
 */
class TimedTaskWorkMenstruation(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        try {
            Logger.log("输出doWorkdoWork")
            sendNotification()
            //从配置内读取提醒提前的天数、默认0天
            val remindTimeDay=when(SpUtils.getInt("REMINDTIMEDAY", 0)){
                 0-> 0
                 1->1
                 2->2
                 else->7
            }
            val c = Calendar.getInstance()
            val menstruationModel = AppPreferences.getInstance().getMenstruationModel()

            val menstrualDay = menstruationModel.menstrualDay//经期第一天时间
            val periodLength = menstruationModel.periodLength//经期长度

            val femsetHour = menstruationModel.femsetHour
            val femsetMin = menstruationModel.femsetMin
            // A zero start time means no cycle is stored. The notification has already been shown,
            // but nothing is enqueued, so the chain of runs stops here.
            if (menstrualDay != 0L) {
                // The start day is stored in seconds and is converted to milliseconds for Date.
                c.time = Date(menstrualDay * 1000)
                //经期
                c.add(Calendar.DATE, periodLength - remindTimeDay)
                c.set(Calendar.HOUR_OF_DAY,femsetHour)
                c.set(Calendar.MINUTE,femsetMin)
                // The reminder just shown is at or before now: the next one comes a cycle later.
                while (periodLength > 0 && c.timeInMillis <= System.currentTimeMillis()) c.add(Calendar.DATE, periodLength)
                // The delay is the gap in milliseconds between now and the computed reminder time.
                val workRequest =
                    OneTimeWorkRequest.Builder(TimedTaskWorkMenstruation::class.java)
                        .setInitialDelay(
                            c.timeInMillis - System.currentTimeMillis(),
                            TimeUnit.MILLISECONDS
                        ).addTag("workMenstruationTag").build()
                WorkManager.getInstance().enqueue(workRequest)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.success()

    }

    /**
     * Posts the reminder. Setting 1 for "MENSTRUAL_CYCLE_SETTING" selects the period texts keyed
     * by "REMINDTIMEDAY". Any other value selects the pregnancy texts keyed by
     * "PREGNANCY_REMIND_TIME_DAY".
     */
    fun sendNotification() {

        ResourceUtils.getString(R.string.app_name)
        val body: String
        //经期提醒还是怀孕提醒
        if (SpUtils.getInt("MENSTRUAL_CYCLE_SETTING", 0)==1){
            // In both branches, 0 picks the same-day text. 1 and 2 fill "%s" with the one-day or
            // two-day phrase, and any other value fills it with the one-week phrase. The fill uses
            // a literal string replace, not format.
            body =
                when(SpUtils.getInt("REMINDTIMEDAY", 0)){
                    0->
                        ResourceUtils.getContext().getString(R.string.womensHealth_notificationMenstrualDate) //应该在当天通知
                    1->
                        ResourceUtils.getContext().getString(R.string.womensHealth_notificationMenstrual).replace("%s", ResourceUtils.getContext().getString(R.string.womensHealth_notificationOneDay))
                    2->
                        ResourceUtils.getContext().getString(R.string.womensHealth_notificationMenstrual).replace("%s", ResourceUtils.getContext().getString(R.string.womensHealth_notificationTwoDay))
                    else->
                        ResourceUtils.getContext().getString(R.string.womensHealth_notificationMenstrual).replace("%s", ResourceUtils.getContext().getString(R.string.womensHealth_notificationOneWeek))
                }
        }else{
            body =
                when(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY", 0)){
                    0->
                        ResourceUtils.getContext().getString(R.string.womensHealth_notificationDueDate)
                    1->
                        ResourceUtils.getContext().getString(R.string.womensHealth_notificationReminder).replace("%s", ResourceUtils.getContext().getString(R.string.womensHealth_notificationOneDay))
                    2->
                        ResourceUtils.getContext().getString(R.string.womensHealth_notificationReminder).replace("%s", ResourceUtils.getContext().getString(R.string.womensHealth_notificationTwoDay))
                    else->
                        ResourceUtils.getContext().getString(R.string.womensHealth_notificationReminder).replace("%s", ResourceUtils.getContext().getString(R.string.womensHealth_notificationOneWeek))
                }
        }

        Logger.log("输出创建通知创建通知")
        val channelId = "com.dradanor.orunningplusMenstrual"
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id is fixed, so every call refers to the same channel. Its name is set to
        // the current body text.
        val channel = NotificationChannel(channelId, body, NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(channel)
        // Tapping the notification opens NotificationActivity. The intent is immutable.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, NotificationActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification =
            NotificationCompat.Builder(context, channelId)
                .setContentTitle(ResourceUtils.getString(R.string.settings_womensHealth))
                .setContentText(body).setSmallIcon(R.drawable.start_img_icon)
                .setContentIntent(pendingIntent).setAutoCancel(true).build()
        // The fixed id 11012 means a new reminder replaces one that is still showing.
        notificationManager.notify(11012, notification)

    }


}
