/*
 * Shows and edits the menstrual-cycle settings and the reminder for them. initView builds the
 * picker option lists, loads the stored switch state and model values into the views, attaches
 * indexed click listeners and applies theme colors. scheduleReminder works out the next reminder
 * time from the model and queues one WorkManager job for it. onGetEvent refreshes the reminder-day
 * and last-date texts when EventBus messages arrive, and it reschedules the reminder for code 7.
 * The primaryColor and dateText fields are set in initView and read by showOptionsPicker, so
 * pickers should only open after initView.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPhysiologyGoalsSettingRemindBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.alarmTimer.TimedTaskWorkMenstruation
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder
import com.obvelio.fundo.dfu.ResourceStrings
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.utils.Logger
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger as DebugLog
import app.dispatch.MultiplexCallback
import event.EventMessage
import res.StringIds
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhysiologyGoalsSettingRemindActivity :
    BaseActivity<ActivityPhysiologyGoalsSettingRemindBinding>() {

    /**
     * Read from the "first_womens_health_setting" preference in initView. It sets the switch's
     * starting state, picks which query callback runs, and decides whether an event with code 7
     * reschedules the reminder.
     */
    var isFirstWomensHealthSetting = false
    /**
     * Both start at 0 and are refilled from the menstruation model each time scheduleReminder
     * runs.
     */
    var reminderHour: Int = 0
    var reminderMinute: Int = 0
    /**
     * These unit strings are looked up once, when the activity object is built, through
     * ResourceUtils rather than the activity's own context.
     */
    val hourUnit = ResourceUtils.getString(StringIds.time_unit_h)
    val minuteUnit = ResourceUtils.getString(StringIds.minuteshort)
    val physiologicalDaysUnit = ResourceUtils.getString(StringIds.physiological_days)
    private val monthUnit = ResourceUtils.getString(StringIds.month)
    /**
     * Both start as color resource IDs. initView replaces them with resolved color ints, taken
     * either from the theme or from resources, and showOptionsPicker uses them for the picker
     * title and background.
     */
    var primaryColor = ColorIds.colorPrimary
    var dateText = ColorIds.white_date_text_color
    val hoursData = arrayListOf<String>()
    val minutesData = arrayListOf<String>()
    /**
     * Picker option lists of strings. They stay empty until initView fills them.
     */
    val daysData0 = arrayListOf<String>()
    val daysData = arrayListOf<String>()
    val daysData1 = arrayListOf<String>()
    val yearData = arrayListOf<String>()
    val monthData = arrayListOf<String>()
    val monthDayData = arrayListOf<String>()
    val lastMenstruation = arrayListOf<String>()
    val daysMinValue = 1
    val daysDefaultValue = 2
    var text = "06:00"
    var reminderSelectedValue = 2
    var lastMenstruationSelectedValue = 2
    var menstruationSelectedValue = 21

    /**
     * Taken once, when the activity is constructed. scheduleReminder fetches the model again
     * instead of using this field.
     */
    val menstruationModel = Logger.getManager().getMenstruationModel()

    /**
     * A shared, mutable Calendar. Each call to scheduleReminder overwrites its time, day, hour and
     * minute.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * formatDate overwrites this on every call so that it matches the "time_format" preference.
     */
    var dateFormat = "yyyy-MM-dd"

    override fun getLayoutId(): Int {
        return LayoutIds.activity_physiology_goals_setting_remind
    }

    override fun initView() {
        // daysData0 gets "2" to "8", which is 7 entries.
        for (i in 2..8) {
            daysData0.add(i.toString())
        }

        // daysData gets "1" to "7".
        for (i in 1..7) {
            daysData.add(i.toString())
        }

        // lastMenstruation gets "21" to "35", which is 15 entries.
        for (i in 21..35) {
            lastMenstruation.add(i.toString())
        }
        daysData1.add(physiologicalDaysUnit)
        // The current year comes first, then each of the ten years before it, giving 11 entries.
        for (i in 0..10) {
            yearData.add((DateUtils.getYear(Date()) - i).toString())
        }
        monthData.add(ResourceUtils.getString(StringIds.shortjanuary))
        monthData.add(ResourceUtils.getString(StringIds.shortfebruary))
        monthData.add(ResourceUtils.getString(StringIds.shortmarch))
        monthData.add(ResourceUtils.getString(StringIds.shortapril))
        monthData.add(ResourceUtils.getString(StringIds.shortmay))
        monthData.add(ResourceUtils.getString(StringIds.shortjune))
        monthData.add(ResourceUtils.getString(StringIds.shortjuly))
        monthData.add(ResourceUtils.getString(StringIds.shortaugust))
        monthData.add(ResourceUtils.getString(StringIds.shortseptember))
        monthData.add(ResourceUtils.getString(StringIds.shortoctober))
        monthData.add(ResourceUtils.getString(StringIds.shortnovember))
        monthData.add(ResourceUtils.getString(StringIds.shortdecember))

        // Counts down from today's day of month to 0, so on day 3 the list is "3","2","1","0" (max
        // + 1 entries). The break at i == max stops at the same point where the range ends.
        val max = DateUtils.getDayOfMonth(Date())
        if (max >= 0) {
            for (i in 0..max) {
                monthDayData.add((DateUtils.getDayOfMonth(Date()) - i).toString())
                if (i == max) {
                    break
                }
            }
        }
        // One loop fills both lists: minutes "00" to "59" and, while i < 24, hours "00" to "23".
        // Values below 10 get a leading zero.
        for (i in 0..59) {
            minutesData.add(if (i > 9) "$i" else "0$i")
            if (i < 24) {
                hoursData.add(if (i > 9) "$i" else "0$i")
            }
        }
        mBind.tvTitle.text = ResourceUtils.getString(StringIds.physiological_menstruation_setting)
        // One listener class serves several views, each with its own index: 0 back icon, 1 save, 2
        // reset, 3 remind time, 4 remind day, 5 last-date row.
        mBind.ivBack.setOnClickListener(SettingClickListener(this, 0))
        mBind.btnSave.setOnClickListener(SettingClickListener(this, 1))
        mBind.btnReset.setOnClickListener(SettingClickListener(this, 2))

        isFirstWomensHealthSetting =
            SpUtils.getBoolean("first_womens_health_setting", false)
        androidx.health.connect.client.records.SharedHelpers.log("输出isFirstWomensHealthSetting", isFirstWomensHealthSetting)
        // The flag sets the switch first. Then a query callback runs through writeBlocking on the
        // database, and the flag decides which of the two callbacks it is.
        if (isFirstWomensHealthSetting) {
            mBind.switchRemind.isChecked = true
            DatabaseHolder.db.writeBlocking(FirstSettingQueryCallback(this))
        } else {
            mBind.switchRemind.isChecked = false
            DatabaseHolder.db.writeBlocking(SettingQueryCallback(this))
        }
        Logger.log("不是实时数据存储==" + menstruationModel.isRealTime())
        // The listener is attached after isChecked was set above, so that first assignment does
        // not reach it.
        mBind.switchRemind.setOnCheckedChangeListener(
            MultiplexCallback(this, 28)
        )
        mBind.tvRemindTime.text = menstruationModel.getRemindTime()
        mBind.tvRemindTime.setOnClickListener(SettingClickListener(this, 3))
        mBind.tvRemindDay.setOnClickListener(SettingClickListener(this, 4))


        // Stored values 0, 1 and 2 show none, one day and two days. Any other value shows one
        // week. onGetEvent and scheduleReminder use the same mapping.
        if (SpUtils.getInt("REMINDTIMEDAY", 0) == 0) {
            mBind.tvRemindDay.text =
                ResourceUtils.getString(StringIds.womensHealth_reminderNone)
        } else if (SpUtils.getInt("REMINDTIMEDAY", 0) == 1) {
            mBind.tvRemindDay.text =
                ResourceUtils.getString(StringIds.womensHealth_reminderOneDay)
        } else if (SpUtils.getInt("REMINDTIMEDAY", 0) == 2) {
            mBind.tvRemindDay.text =
                ResourceUtils.getString(StringIds.womensHealth_reminderTwoDay)
        } else {
            mBind.tvRemindDay.text =
                ResourceUtils.getString(StringIds.womensHealth_reminderOneWeek)
        }
        // The count sits in a Ref.IntRef, and that same holder object is handed to
        // DateSettingClickListener. Index 0 is cycle days, 1 is period days and 2 is the first-day
        // count.
        val cycleDays = Ref.IntRef()
        cycleDays.element = menstruationModel.getCycleDays()
        // The number and unit are joined with no space, so a 28-day cycle shows "28" followed
        // directly by the days unit.
        mBind.tvCycleDays.text = "${cycleDays.element}${physiologicalDaysUnit}"
        mBind.tvCycleDays.setOnClickListener(DateSettingClickListener(cycleDays, this, 0))
        val formatTime = menstruationModel.getStartTime()
        // The start time is stored in seconds. Multiplying by 1000 gives the milliseconds that
        // Date expects.
        val date = Date(Logger.getManager().getMenstruationModel().getStartTime() * 1000)

        mBind.tvLastDate.text = formatDate(date)

        val periodDays = Ref.IntRef()
        periodDays.element = menstruationModel.getPeriodDays()
        mBind.tvPeriodDays.text = "${periodDays.element}${physiologicalDaysUnit}"
        mBind.tvPeriodDays.setOnClickListener(DateSettingClickListener(periodDays, this, 1))

        val firstDayCount = Ref.IntRef()
        firstDayCount.element = menstruationModel.getFirstDayCount()
        // The "%s" placeholder is swapped for the count with a plain text replace, not with
        // String.format.
        mBind.tvFirstDay.text = ResourceUtils.getString(StringIds.womensHealth_homeDetail_physiologicalMenstrualFirst).replace(
            "%s", "${firstDayCount.element}"
        )
        mBind.tvFirstDay.setOnClickListener(DateSettingClickListener(firstDayCount, this, 2))

        mBind.layoutLastDate.setOnClickListener(SettingClickListener(this, 5))
        // The title bar colors and the back icon tint below depend on whether this name equals one
        // specific package name.
        val appPackage = ResourceStrings.getAppPackageName(OSportApplication.Companion, ColorUtils)
        // Theme colors are applied only when the theme supplies a text color. Otherwise the views
        // keep the colors from the layout.
        if (getThemeColor()?.getTextColor() != null) {
            mBind.tvCycleLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvPeriodLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvLastDateLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvFirstDayLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvRemindSwitchLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvRemindTimeLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            // tvCycleHint is set twice. The second call, with the sub text color, is the one that
            // takes effect.
            mBind.tvCycleHint.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvCycleHint.setTextColor(ColorUtils.parseColor(getThemeColor()?.getSubTextColor()))
            mBind.tvPeriodHint.setTextColor(ColorUtils.parseColor(getThemeColor()?.getSubTextColor()))

            mBind.tvPeriodDays.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvCycleDays.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvLastDate.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvFirstDay.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvRemindTime.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvRemindDayLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvRemindDay.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvWatchSyncLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            // A "white" theme under the checked package gets a black title bar with a white title.
            // Every other case takes the title bar and title colors from the theme.
            if (getThemeColor()?.getThemeName() == "white" && appPackage == "com.dradanor.crivitwatch") {
                mBind.layoutTitleBar.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.black))
                mBind.tvTitle.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            } else {
                mBind.layoutTitleBar.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.getTitleBarColor()))
                mBind.tvTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTitleTextColor()))
            }
            val backGroundColorLists = getBackGroundColorLists()
            // Exactly two colors produce a left-to-right gradient. Any other size uses the first
            // entry as a solid color.
            if (backGroundColorLists?.size == 2) {
                val colors = IntArray(2)
                colors[0] = ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                colors[1] = ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.layoutRoot.background = drawable
            } else {
                mBind.layoutRoot.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // The tint is skipped when it is empty or when the theme is "white".
        if (getThemeColor()?.getIconTint() != "" && getThemeColor()?.getThemeName() != "white") {
            mBind.ivBack.setColorFilter(ColorUtils.parseColor(getThemeColor()?.getIconTint()))
            mBind.ivArrow.setColorFilter(ColorUtils.parseColor(getThemeColor()?.getIconTint()))
        }

        // This runs after the tint above, so for this package the back icon ends up white.
        if (appPackage == "com.dradanor.crivitwatch") {
            CommonHelpers.applyColorFilter(R.color.white, mBind.ivBack)
        }

        // Uses the same condition as the theme block above. Here it resolves the two picker colors
        // from the theme when there is one, and from color resources when there is not.
        if (getThemeColor()?.getTextColor() != null) {
            primaryColor = ColorUtils.parseColor(getThemeColor()?.getBackgroundColor())
            dateText = ColorUtils.parseColor(getThemeColor()?.getTextColor())
        } else {
            primaryColor = ContextCompat.getColor(this, ColorIds.colorPrimary)
            dateText = ContextCompat.getColor(this, ColorIds.white_date_text_color)
        }


        // The watch sync row is shown only when a device is connected and "women_cycle_watch" is
        // true. A missing preference defaults to false, which hides the row.
        if (Logger.getManager().getDeviceInfo().isConnected() && SpUtils.getBoolean(
                "women_cycle_watch",
                false
            )
        ) {
            mBind.layoutWatchSync.visibility = View.VISIBLE
        } else {
            mBind.layoutWatchSync.visibility = View.GONE
        }

    }


    override fun initInfo() {
    }

    override fun initData() {
    }


    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal here pairs with the registration in onStart. onGetEvent receives events on the
        // main thread between the two.
        unregisterEventBus(this)

    }


    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }


    /**
     * Works out the next reminder moment as the start time plus the cycle length, minus the chosen
     * number of lead days, at the stored hour and minute.
     */
    fun scheduleReminder() {
        // Turns the stored REMINDTIMEDAY choice into days before the expected start. Any value
        // other than 0, 1 or 2 means 7.
        val remindDay = when (SpUtils.getInt("REMINDTIMEDAY", 0)) {
            0 -> 0
            1 -> 1 // 提醒在期前一天
            2 -> 2 // 提醒在期前两天
            else -> 7
        }
        // 使用 Calendar 来处理时间逻辑
        val menstruationModel = Logger.getManager().getMenstruationModel()
        val date = Date(menstruationModel.getStartTime() * 1000)


        val daysToAdd = menstruationModel.getCycleDays()

        reminderHour = menstruationModel.getRemindHour()
        reminderMinute = menstruationModel.getRemindMinute()


        // Example: with a 28-day cycle and remindDay 2, the calendar moves 26 days past the start
        // date and then takes the stored hour and minute. Seconds and milliseconds are not reset,
        // so they carry over from the start time. With remindDay 0 the reminder falls on the
        // expected start day.
        calendar.time = date
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd - remindDay)
        calendar.set(Calendar.HOUR_OF_DAY, reminderHour) // 设置提醒时间
        calendar.set(Calendar.MINUTE, reminderMinute)

        val futureDate = calendar.time.time

        // 获取当前时间（通常为系统时间）
        val currentTimeMillis = System.currentTimeMillis()

        Logger.log("系统时间：${currentTimeMillis}")
        Logger.log("设置的时间：${calendar.time} ${futureDate}")

        // 计算时间差（未来时间 - 当前时间）
        var timeDifference = futureDate - currentTimeMillis
        Logger.log("时间差值：${timeDifference}")

        // 确保时间差不小于0
        if (timeDifference <= 0) timeDifference = 1000

        // Earlier requests under the same tag are cancelled before the new one is queued. A failure
        // is only logged, and then no reminder is queued.
        try {
            // 创建一个一次性的工作请求
            val workRequest = OneTimeWorkRequest.Builder(TimedTaskWorkMenstruation::class.java)
                .setInitialDelay(timeDifference, TimeUnit.MILLISECONDS) // 设置延迟时间
                .addTag("workMenstruationTag")
                .build()
            // 使用 WorkManager 将工作加入队列
            WorkManager.getInstance(this).cancelAllWorkByTag("workMenstruationTag")
            WorkManager.getInstance(this).enqueue(workRequest)

        } catch (e: Exception) {
            Logger.log(e)
        }

    }

    /**
     * Builds a picker themed with dateText, primaryColor and getIconColor. options3Items is the
     * index selected when the picker opens. The result goes to PickerResultListener together with
     * unitEndSessionIndex, options1Items and 0.
     */
    fun showOptionsPicker(
        title: String,
        unitEndSessionIndex: Int,
        options1Items: ArrayList<String>,
        options2Items: ArrayList<String>,
        options3Items: Int
    ) {
        val pvCustomOptions = OptionsPickerBuilder(
            this,
            PickerResultListener(
                unitEndSessionIndex,
                this,
                options1Items,
                0
            )
        )
            .setTitleColor(dateText)
            .setSubmitColor(getIconColor())
            .setCancelColor(getIconColor())
            .setTitleText(title)
            .setSubmitText(getString(StringIds.ok))
            .setCancelText(getString(StringIds.button_cancel))
            .setSelectOptions(options3Items)
            .setLabels(null, null, null)
            .isCenterLabel(true)
            .setTextColorCenter(getIconColor())
            .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .setTitleBgColor(primaryColor)
            .setBgColor(primaryColor)
            .build<String>()

        // options1Items and options2Items are passed as the first and third lists, with null
        // between them.
        pvCustomOptions.setNPicker(options1Items, null, options2Items)
        pvCustomOptions.show()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // Code 7 refreshes the reminder-day text and reschedules only when the first-setting flag
        // is true. Code 9 rereads the start time and redraws the last date. Other codes are
        // ignored.
        if (event.code == 7) {
            if (SpUtils.getInt("REMINDTIMEDAY", 0) == 0) {
        mBind.tvRemindDay.text =             OSportApplication.getContext().resources.getString(StringIds.womensHealth_reminderNone)
            } else if (SpUtils.getInt("REMINDTIMEDAY", 0) == 1) {
        mBind.tvRemindDay.text =             OSportApplication.getContext().resources.getString(StringIds.womensHealth_reminderOneDay)
            } else if (SpUtils.getInt("REMINDTIMEDAY", 0) == 2) {
        mBind.tvRemindDay.text =             OSportApplication.getContext().resources.getString(StringIds.womensHealth_reminderTwoDay)
            } else {
        mBind.tvRemindDay.text =             OSportApplication.getContext().resources.getString(StringIds.womensHealth_reminderOneWeek)
            }
            if (isFirstWomensHealthSetting) {
                scheduleReminder()
            }
        } else if (event.code == 9) {
            val date = Date(Logger.getManager().getMenstruationModel().getStartTime() * 1000)
        mBind.tvLastDate.text = formatDate(date)
            DebugLog.printValue("输出ddd", date)
        }
    }


    /**
     * time_format 0 gives yyyy-MM-dd, 1 gives yyyy-dd-MM and 2 gives MM-dd-yyyy. Any other value,
     * including the default 3, gives dd-MM-yyyy.
     */
    fun formatDate(date: Date): String {
        dateFormat = if (SpUtils.getInt("time_format", 3) == 0) {
            "yyyy-MM-dd"
        } else if (SpUtils.getInt("time_format", 3) == 1) {
            "yyyy-dd-MM"
        } else if (SpUtils.getInt("time_format", 3) == 2) {
            "MM-dd-yyyy"
        } else {
            "dd-MM-yyyy"
        }
        return DateUtils.formatDate(dateFormat, date)
    }

}
