/*
 * Drives the start-sport screen: a row of sport-type tabs plus a plan tab, this month's and the
 * last distance for the chosen sport, a four-week running plan with its progress, calendar entries
 * for that plan, the GPS signal and heart-rate rows, and the hand-off to GpsSportActivity.
 * initView builds the tabs and then counts the weekdays set in the stored select_weeks_date
 * bitmask. It walks the plan period day by day against BPRepository's sport records to fill the
 * running totals, and then calls updatePlanProgress, which turns the plan off once its period has
 * passed. Calendar writes go through addPlanCalendarEvents and scheduleRemindersFromStart, reached
 * from PermissionRequestCallback after calendar permission or directly when the plan ends.
 * EventBus messages refresh the GPS icon, the distance unit and the heart-rate row, and the small
 * classes after the fragment route taps, banners, dialogs and permission results back into the
 * fragment's public methods and its mBind.
 */
package com.dradanor.orunningplus.function.main.startSport

import com.dradanor.orunningplus.utils.ColorUtils
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.crrepa.ble.conn.CRPBleConnection
import com.just.agentweb.R as AgentWebR
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.SportTypeBean
import com.dradanor.orunningplus.databinding.FragmentStartSportBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.CrpBleManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.CalendarEvents
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.color
import com.dradanor.orunningplus.utils.logInfo
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.superbanner.view.BannerHelper
import com.permissionx.guolindev.PermissionX
import common.PermissionGroups as ConstantHolder
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.ColorStates as ColorStateHelper
import java.util.Calendar
import java.util.Date
import org.slf4j.helpers.DateBounds

/**
 * Most state comes from SpUtils, either read once into a field when the fragment object is built
 * or read again at each call; that difference decides which preference changes the screen picks up
 * without a new instance.
 */
class StartSportFragment : BaseFragment<FragmentStartSportBinding>() {

    companion object { const val DEFAULT_DATE_FORMAT = 0 }

    /**
     * Sum of this month's distances for the current sport, set by loadSportRecords and shown by
     * refreshSportData, which treats 0.0 as not loaded yet and queries again.
     */
    private var monthDistance = 0.0
    /**
     * Distance of the last deviceType 1 record for the current sport; it keeps its previous value
     * when loadSportRecords finds no such record, and refreshSportData forces it to 0.0 when the
     * month sum is 0.0.
     */
    private var lastDistance = 0.0
    /**
     * Only initView's plan-period loop adds to it, and only for completed days; initView and
     * updatePlanProgress each multiply it by 0.6213712 when unitIndex is 1.
     */
    private var totalDistance: Float = 0.0f // 存储总距离
    /**
     * Sum of the completed days' durations, each cut to Int by toInt before it is added; initView
     * shows it divided by 60 with integer division.
     */
    private var totalDuration = 0 // 存储总时长
    /**
     * Holds the summed calorie values of completed days; initView writes it to tvTime with plain
     * toString.
     */
    private var totalCount: Float = 0f
    /**
     * Count of set bits 0 to 6 in select_weeks_date, counted in initView; when it is 0 the
     * progress stays 0 instead of dividing by zero.
     */
    private var planDayCount = 0 // 计划天数
    /**
     * Set to 1, 3 or 5 from planGoalIndex; in initView it takes part only in the zero check before
     * the progress division, and because it is never 0 there that check turns on planDayCount
     * alone.
     */
    private var targetValue = 0 // 目标值
    /**
     * Days of the plan period that fall on a selected weekday and whose summed distance is greater
     * than planGoalIndex.
     */
    private var completedCount = 0 // 完成的计划次数

    // 设置进度
    private var progressPercent: Int = 0

    /**
     * Starts from SPORT_CURR_MODEL (100 when unset), but initView overwrites it with 1 at its
     * start. 100 stands for the plan tab; startGpsSport changes 100 into 2 before it starts a
     * sport.
     */
    var sportModel = SpUtils.getInt("SPORT_CURR_MODEL", 100)

    /**
     * Read once when the fragment object is built; it decides the VIP-only colours in
     * applyThemeColors.
     */
    private val isVip = Logger.getData().isVipDevice

    /**
     * Read once at construction, so a later change of IS_NIGHT is not seen by this instance.
     */
    private val isNightMode = SpUtils.getBoolean("IS_NIGHT", false)

    // 应用程序对应的包名
    private val appPackageName = ColorUtils.getAppPackageName(ResourceUtils.getContext())

    /**
     * 0 selects the first unitNames entry, 1 the second and also the 0.6213712 kilometre-to-mile
     * factor for the plan totals. Read once at construction, whereas refreshSportData reads
     * CURR_UNIT again on each call. Any other value would index past unitNames in initView.
     */
    private val unitIndex = SpUtils.getInt("CURR_UNIT", 0)

    //   计划内容
    private var planContent: String = ResourceUtils.getString(R.string.plan_beginner_content)

    // 当前运动目标的索引值 0、1 2
    private val planGoalIndex = SpUtils.getInt("select_weeks_km_goals", 0)

    /**
     * Unit labels indexed by unitIndex for the plan distance.
     */
    private val unitNames = arrayOf(
        ResourceUtils.getString(R.string.kmdistanceunit),
        ResourceUtils.getString(R.string.imdistanceunit)
    )

    // 运动类型集合
    private val sportModelIds = SpUtils.getString("SPORT_MODEL", "1:2:6:4:5").split(":")
        .map { it.toInt() }

    // 转成 RecyclerView的数据
    val sportTypeList = arrayListOf<SportTypeBean>()
    private var sportTypeAdapter: SelectSportAdapter? = null

    override fun getLayoutId() = R.layout.fragment_start_sport

    override fun initInjector() {
    }


    /**
     * Builds the screen once: theme colours, click routing, the sport tabs, the distance texts
     * through refreshSportData, then the plan statistics and progress, and last the banner
     * request. The plan part walks each day of the plan period, sums BPRepository's records on
     * days whose weekday bit is set, and adds completed days to the fields above.
     */
    override fun initView() {

        // Overrides the stored model, so the screen opens on model 1; refreshSportData below
        // therefore takes the sport branch rather than the plan branch and does not call
        // updatePlanProgress at this point.
        sportModel = 1
        mBind.imgMore.visibility = View.VISIBLE
        mBind.imgBack.visibility = View.INVISIBLE
        // SpUtils.put takes the value first and the key second, as its other calls here show, so
        // this writes the current SPORT_MODEL string back, or 1:2:6:4 when none is stored;
        // sportModelIds was already parsed at construction with its own default.
        SpUtils.put(SpUtils.getString("SPORT_MODEL", "1:2:6:4"), "SPORT_MODEL")
        // For one specific application package the title row is hidden.
        if (appPackageName == "com.timeproducts.limitsmart") {
            mBind.llSportTitle.visibility = View.GONE
        }
        // Registers the two @Subscribe methods below; onStart registers again and onDestroyView
        // unregisters.
        registerEventBus(this)


        //  根据主题修改主题相关颜色
        applyThemeColors()

        // Each ClickListenerAction carries a code that its onClick switches on, so these numbers
        // must match the when in that class; a code it does not list falls through to
        // showLocationDialog.
        mBind.imgMore.setOnClickListener(ClickListenerAction(this, 0))
        mBind.ivHrDetail.setOnClickListener(ClickListenerAction(this, 5))
        // Posts the same sport_date_null message that codes 4 and 6 post.
        mBind.tvSportLastDistanceValue.setOnClickListener {
            EventBus.getDefault().post(EventMessage("sport_date_null"))
        }
        mBind.tvSportInfo.setOnClickListener(ClickListenerAction(this, 6))
        mBind.tvHrTitle.setOnClickListener(ClickListenerAction(this, 7))
        mBind.tvGps.setOnClickListener(ClickListenerAction(this, 8))
        mBind.llHr.setOnClickListener(ClickListenerAction(this, 9))
        mBind.rlGpsSetting.setOnClickListener(ClickListenerAction(this, 10))
        mBind.imgBack.setOnClickListener(ClickListenerAction(this, 11))
        logInfo("输出===${SpUtils.getBoolean("initialize_plan", false)}")

        // 如果初始化计划后，显示计划入口
        if (SpUtils.getBoolean("initialize_plan", false)) {
            mBind.imgBack.visibility = View.VISIBLE
        } else {
            mBind.imgBack.visibility = View.GONE
        }

        mBind.rlDiv.setOnClickListener(ClickListenerAction(this, 12))
        mBind.cslInitializePlan.setOnClickListener(ClickListenerAction(this, 1))
        // tvMaitain is hidden while setting_switch_plan is true, which PermissionRequestCallback
        // sets once calendar entries are written; nothing in this class makes it visible again.
        if (SpUtils.getBoolean("setting_switch_plan", false)) {
            mBind.tvMaitain.visibility = View.GONE
        }
        mBind.tvEditPlan.setOnClickListener(ClickListenerAction(this, 2))

        mBind.tvVertical.setOnClickListener(ClickListenerAction(this, 3))

        mBind.llDistanceValue.setOnClickListener(ClickListenerAction(this, 4))
        // 显示日历
        mBind.calendarView.setOneCalendarClickListener(DateClickAction())

        // The plan view (100, labelled by SelectSportAdapter) is the first tab, for a new user too.
        sportTypeList.add(SportTypeBean(100, sportModel == 100))
        // 获取可见的运动集合数据
        sportModelIds.forEach {
            // Id 3 gets no tab here even when SPORT_MODEL lists it; onActivityResult does not
            // leave it out.
            if (it != 3) {
                sportTypeList.add(SportTypeBean(it, it == sportModel))
            }
        }

        // Runs before the adapter exists and with sportModel 1, so it only sets the walk text, the
        // default panel visibility and the distance texts, loading this month's records when none
        // are held.
        refreshSportData()

        logInfo("dateList  ${sportTypeList.size}")

        // The adapter receives the filled list; item taps go to StartSportActionListener, which
        // code 11 of ClickListenerAction also calls with position 0, the plan tab.
        sportTypeAdapter =
            SelectSportAdapter(R.layout.item_layout_sport, sportTypeList)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        sportTypeAdapter?.setOnItemClickListener(StartSportActionListener(this))
        mBind.horizontalRecyclerView.layoutManager = layoutManager
        mBind.horizontalRecyclerView.adapter = sportTypeAdapter


        // 今天的时间
        val today = Date()
        val distance = OSportApplication.getContext().resources
            .getString(R.string.kmdistanceunit)
        val m = OSportApplication.getContext().resources.getString(R.string.imdistanceunit)

        // Plan start taken from training_start_time, a Long turned into text for strConvertDate;
        // the default 0 applies when no start is stored.
        val calendar =
            Calendar.getInstance().apply {
                time = DateHelper
                    .strConvertDate(SpUtils.getLong("training_start_time", 0L).toString())
                // 设置星期的第一天为星期一
                firstDayOfWeek = Calendar.MONDAY
            }

        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]

        // 移到所在周的第一天
        calendar.add(Calendar.DAY_OF_MONTH, -((dayOfWeek - calendar.firstDayOfWeek + 7) % 7))

        calendar.add(Calendar.DAY_OF_MONTH, 21)
        val date = calendar.time

        // 通过布尔值的组合表示 select_weeks_date 的选择状态
        val daySet = SpUtils.getInt("select_weeks_date", 0)

        // Bit n of the set stands for the nth weekday from Monday: 37 (binary 0100101) sets bits
        // 0, 2 and 5, so Monday, Wednesday and Saturday are true and planDayCount becomes 3.
        val mondayBitIsSelected = getEnableState(0, daySet)
        val tuesdayBitIsSelected = getEnableState(1, daySet)
        val wednesdayBitIsSelected = getEnableState(2, daySet)
        val thursdayBitIsSelected = getEnableState(3, daySet)
        val fridayBitIsSelected = getEnableState(4, daySet)
        val saturdayBitIsSelected = getEnableState(5, daySet)
        val sundayBitIsSelected = getEnableState(6, daySet)


        // 统计次数
        if (mondayBitIsSelected) planDayCount++ // 周一
        if (tuesdayBitIsSelected) planDayCount++ // 周二
        if (wednesdayBitIsSelected) planDayCount++ // 周三
        if (thursdayBitIsSelected) planDayCount++ // 周四
        if (fridayBitIsSelected) planDayCount++ // 周五
        if (saturdayBitIsSelected) planDayCount++ // 周六
        if (sundayBitIsSelected) planDayCount++ // 周日


        when (planGoalIndex) {
            0 -> {
                //初级目标
                planContent = OSportApplication.getContext().resources
                    .getString(R.string.plan_beginner_content1)
                targetValue = 1
            }

            1 -> {
                //中级目标
                planContent = OSportApplication.getContext().resources
                    .getString(R.string.plan_beginner_content2)
                targetValue = 3
            }

            else -> {

                planContent = OSportApplication.getContext().resources
                    .getString(R.string.plan_competitive_content1)
                //高级目标
                targetValue = 5
            }
        }

        // 通过布尔值的组合表示 select_weeks_date 的选择状态
        val daySet2 = SpUtils.getInt("select_weeks_date", 0)

        val mondayBitIsSelected2 = getEnableState(0, daySet2)
        val tuesdayBitIsSelected2 = getEnableState(1, daySet2)
        val wednesdayBitIsSelected2 = getEnableState(2, daySet2)
        val thursdayBitIsSelected2 = getEnableState(3, daySet2)
        val fridayBitIsSelected2 = getEnableState(4, daySet2)
        val saturdayBitIsSelected2 = getEnableState(5, daySet2)
        val sundayBitIsSelected2 = getEnableState(6, daySet2)

        // calendar2 walks the plan days; dayCalendar is set to the same time on each pass and is
        // read only for its weekday.
        val calendar2 = Calendar.getInstance()
        val dayCalendar = Calendar.getInstance()


        // calendar2 starts at getSecondTimestampTwo of the plan start plus the reminder hour and
        // minute (defaults 8 and 0). The loop adds a day before each lookup, so the start day
        // itself is not examined and each lookup uses that time of day.
        calendar2.time = DateUtils.getSecondTimestampTwo(
            DateHelper
                .strConvertDate(SpUtils.getLong("training_start_time", 0L).toString())
        )
        // 设置推送时间
        calendar2.add(Calendar.HOUR, SpUtils.getInt("reminder_time_plan_hour", 8))
        calendar2.add(Calendar.MINUTE, SpUtils.getInt("reminder_time_plan_minute", 0))


        // 设置策划时间为开始时间
        val calendar3 = Calendar.getInstance()
        calendar3.time = DateHelper
            .strConvertDate(SpUtils.getLong("training_start_time", 0L).toString())
        // 设置星期的第一天为星期一
        calendar3.firstDayOfWeek = Calendar.MONDAY
        val dayOfWeek3 = calendar3[Calendar.DAY_OF_WEEK]
        // The loop below runs 28 - dayOfWeek3 times: 24 passes for a Wednesday start (4), 27 for a
        // Sunday (1), 21 for a Saturday (7), which ends the period on the fourth Sunday.
        val daysFromMonToSun3 = 27 - dayOfWeek3

        // 统计计划周期内每个训练日的运动数据
        for (i in 0..daysFromMonToSun3) {
            calendar2.add(Calendar.DAY_OF_MONTH, 1)
            val time = calendar2.time
            val sportList = BPRepository.getSportListOfDay(time)
            dayCalendar.time = calendar2.time
            dayCalendar.get(Calendar.DAY_OF_WEEK)
            // day22 shifts Calendar.DAY_OF_WEEK, which setting firstDayOfWeek does not change:
            // format 0 adds one (Sunday 2, Monday 3, Saturday 8), format 1 keeps it (Sunday 1,
            // Saturday 7), any other value subtracts one (Sunday 0, Saturday 6). A Tuesday thus
            // gives 4, 3 or 2.
            val day22 = if (SpUtils.getInt("time_format_week", 2) == 0) {
                // 设置一周的第一天为周日
                dayCalendar.firstDayOfWeek = Calendar.SUNDAY
                val nn = dayCalendar[Calendar.DAY_OF_WEEK]
                val sudu = nn + 1
                sudu
            } else if (SpUtils.getInt("time_format_week", 2) == 1) {
                val sudu = dayCalendar[Calendar.DAY_OF_WEEK]
                sudu
            } else {
                val nn = dayCalendar[Calendar.DAY_OF_WEEK]
                val sudu = nn - 1
                sudu
            }
            // The sums start at zero on each pass; because a date has a single DAY_OF_WEEK, at
            // most one of the blocks below adds to them.
            var dayDistance = 0f
            var dayDuration = 0
            var dayCalorie = 0f

            // Format 0 pairs bit 0 with day22 3, bits 1 to 5 with 4 to 8 and bit 6 with 2, which
            // under this format's numbering are Monday to Saturday and Sunday. A time_format_week
            // value other than 0, 1 or 2 matches none of the three blocks, so no day counts.
            if (SpUtils.getInt("time_format_week", 2) == 0) {
                if (mondayBitIsSelected2 && day22 == 3) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    // Only a completed day adds to the totals; a day at or under the threshold,
                    // including a day without records, adds nothing. With index 0 a day of 0.4
                    // counts and a day of 0 does not.
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (sundayBitIsSelected2 && day22 == 2) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (tuesdayBitIsSelected2 && day22 == 4) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (wednesdayBitIsSelected2 && day22 == 5) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (thursdayBitIsSelected2 && day22 == 6) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (fridayBitIsSelected2 && day22 == 7) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (saturdayBitIsSelected2 && day22 == 8) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
            }

            // Format 1 uses DAY_OF_WEEK unchanged: bit 0 is tested against 2, bits 1 to 5 against
            // 3 to 7 and bit 6 against 1.
            if (SpUtils.getInt("time_format_week", 2) == 1) {
                if (mondayBitIsSelected2 && day22 == 2) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (sundayBitIsSelected2 && day22 == 1) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (tuesdayBitIsSelected2 && day22 == 3) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (wednesdayBitIsSelected2 && day22 == 4) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (thursdayBitIsSelected2 && day22 == 5) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (fridayBitIsSelected2 && day22 == 6) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (saturdayBitIsSelected2 && day22 == 7) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
            }

            // Here day22 is DAY_OF_WEEK minus one, so a Sunday gives 0, a Monday 1 and a Saturday
            // 6; bit 0 is tested against 0, bits 1 to 5 against 1 to 5, and bit 6 against 6.
            if (SpUtils.getInt("time_format_week", 2) == 2) {
                if (mondayBitIsSelected2 && day22 == 0) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (sundayBitIsSelected2 && day22 == 6) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (tuesdayBitIsSelected2 && day22 == 1) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (wednesdayBitIsSelected2 && day22 == 2) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (thursdayBitIsSelected2 && day22 == 3) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (fridayBitIsSelected2 && day22 == 4) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
                if (saturdayBitIsSelected2 && day22 == 5) {
                    for (model in sportList) {
                        dayDistance += model.distance
                        dayDuration += model.duration.toInt()
                        dayCalorie += model.calorie
                    }
                    if (dayDistance > planGoalIndex) {
                        completedCount++
                        totalDuration += dayDuration
                        totalDistance += dayDistance
                        totalCount += dayCalorie
                    }
                }
            }
        }

        // 英制单位时把公里换算成英里
        if (unitIndex == 1) {
            // 0.6213712 turns kilometres into miles: 5 becomes 3.106856.
            totalDistance *= 0.6213712f
        }

        mBind.tvDistanceN.text = "${Logger.formatDecimal(totalDistance, "0.00")}"
        // Integer division: a total of 150 shows as 2 and 59 as 0.
        mBind.tvNengliangTxt.text = "${totalDuration / 60}"
        mBind.tvDistanceTxt.text = unitNames[unitIndex]
        mBind.tvTime.text = totalCount.toString()
        logInfo("输出plandDistanceTarget=${completedCount}++$targetValue++$planDayCount")
        // targetValue is 1, 3 or 5, so the product is zero only when no weekday bit is set, which
        // keeps planDayCount * 4 from being a zero divisor. The divisor counts four weeks of
        // selected days: 3 days with 5 completed give 500 / 12 = 41 after integer division.
        if (targetValue * planDayCount != 0) {
            mBind.horizontalProgressBar.progress =
                completedCount * 100 / (planDayCount * 4)
            progressPercent = (completedCount * 100 / (planDayCount * 4))
        } else {
            // 设置进度
            mBind.horizontalProgressBar.progress = 0
            progressPercent = (0)
        }

        // Reads progressPercent, set just above, for its percentage text, so it must stay after
        // that step.
        updatePlanProgress()

        mBind.tvSpContent.text = planContent
        // Drawer item selections go to the same StartSportActionListener type that handles the tab
        // taps.
        mBind.navView.setNavigationItemSelectedListener(StartSportActionListener(this))

        // getTodayBanner reports through BannerSuccessAction or RequestFailedAction, each holding
        // this fragment.
        BannerHelper()
            .getTodayBanner(BannerSuccessAction(this), RequestFailedAction(this))
    }

    /**
     * Applies the theme's colour strings; an empty string means no value and leaves the layout's
     * own colours. Color.parseColor throws IllegalArgumentException for text it cannot parse, so
     * each non-empty string must be a colour it accepts.
     */
    fun applyThemeColors() {

        val globalTextColor = getglobalTextColor1()
        val navImageColor1 = getnavImageColor1()
        val navBackColor1 = getNavBackColor1()
        // The two navigation icons are tinted only when the navigation image colour is non-empty.
        if (navImageColor1 != "") {
            mBind.imgBack.setColorFilter(
                if (navImageColor1 != "" && !TextUtils.isEmpty(navImageColor1)) Color.parseColor(navImageColor1)
                else Color.WHITE
            )
            mBind.imgMore.setColorFilter(
                if (navImageColor1 != "" && !TextUtils.isEmpty(navImageColor1)) Color.parseColor(navImageColor1)
                else Color.WHITE
            )
        }
        // All background and text colours in this block depend on a non-empty navigation
        // background colour; the cell background colour goes to the calendar, the status bar and
        // the drawer.
        if (navBackColor1 != "") {
            mBind.llStartSport.setBackgroundColor(navBackColor1.color())
            mBind.llSpContent.setBackgroundColor(navBackColor1.color())
            mBind.llInitializePlan.setBackgroundColor(navBackColor1.color())
            mBind.csCalendar.setBackgroundColor(getHomeCellBackColor1().color())
            mBind.tvSpContent.setTextColor(globalTextColor.color())
            mBind.tvSportValuePro.setTextColor(globalTextColor.color())
            mBind.tvDistanceTarget.setTextColor(globalTextColor.color())
            mBind.tvTimeBuWei.setTextColor(globalTextColor.color())
            mBind.tvCal.setTextColor(globalTextColor.color())
            mBind.tvDistanceN.setTextColor(globalTextColor.color())
            mBind.tvDistanceTxt.setTextColor(globalTextColor.color())
            mBind.tvNengliangTxt.setTextColor(globalTextColor.color())
            mBind.tvTimeTxt.setTextColor(globalTextColor.color())
            mBind.tvTime.setTextColor(globalTextColor.color())
            mBind.tvSportValue.setTextColor(globalTextColor.color())
            mBind.tvSpContentSub.setTextColor(globalTextColor.color())
            mBind.statusBarView.setBackgroundColor(getHomeCellBackColor1().color())
            // The drawer's item text colour list is built from two copies of the theme's main
            // colour.
            val colors = intArrayOf(
                getThemeColor()?.mainColor.color(),
                getThemeColor()?.mainColor.color()
            )
            val navSelectedColorList = ColorStateHelper.createColorStateList(colors)
            // 设置选中的颜色
            mBind.navView.itemTextColor = navSelectedColorList
            mBind.navView.setBackgroundColor(getHomeCellBackColor1().color())
            // 使用线性渐变进行渐变
            if (getBackGroundColorLists()?.size == 2) {
                val gradientColors = intArrayOf(
                    getBackGroundColorLists()?.get(0).color(),
                    getBackGroundColorLists()?.get(1).color()
                )
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
                // On the plan tab the map image is left without the gradient.
                if (sportModel != 100) {
                    mBind.ivMapTypeNew.setImageDrawable(gradientDrawable)
                }
                mBind.viewLine.background = gradientDrawable
            } else {
                // These checks are independent, so several can apply: babyblue tints the image,
                // any theme but white gives VIP devices the first background colour behind it, and
                // black swaps in map_black.
                if (getThemeColor()?.themeName == "babyblue") {
                    mBind.ivMapTypeNew.setColorFilter(getBackGroundColorLists()?.get(0).color())
                }
                if (getThemeColor()?.themeName != "white") {
                    if (isVip) {
                        mBind.ivMapTypeNew.setBackgroundColor(
                            getBackGroundColorLists()?.get(0).color()
                        )
                    }
                }
                if (getThemeColor()?.themeName == "black") {
                    mBind.ivMapTypeNew.setImageResource(R.drawable.map_black)
                    // For one specific application package the black theme also puts the first
                    // background colour behind the image.
                    if (appPackageName == "com.dradanor.tikkers") {
                        mBind.ivMapTypeNew.setBackgroundColor(
                            getBackGroundColorLists()?.get(0).color()
                        )
                    }
                }
                mBind.viewLine.setBackgroundColor(
                    getBackGroundColorLists()?.get(0).color()
                )
            }
        }

        // The remaining labels take the global text colour only on VIP devices or in night mode,
        // both read once at construction.
        if (globalTextColor != "") {
            // 如果是vip 或是黑暗模式就显示不同的颜色
            if (isVip || isNightMode) {
                mBind.tvLastDistanceValue.setTextColor(globalTextColor.color())
                mBind.tvSportLastDistanceValue.setTextColor(globalTextColor.color())
                mBind.tvSportLastDistance.setTextColor(globalTextColor.color())
                mBind.tvGps.setTextColor(globalTextColor.color())
                mBind.tvDistanceUnit.setTextColor(globalTextColor.color())
                mBind.tvCalBuWei.setTextColor(globalTextColor.color())
            }
        }
    }

    /**
     * 更新进度
     */
    fun updatePlanProgress() {
        // The %s placeholder is filled with planContent by String.replace, not by format
        // arguments.
        mBind.tvSpContentSub.text =
            ResourceUtils.getString(
                R.string.plan_sync_calendar_content
            ).replace("%s", planContent)

        // 英制单位时把公里换算成英里
        if (unitIndex == 1) {
            totalDistance *= 0.6213712f
        }

        mBind.horizontalProgressBar.max = (100)

        // This method takes the plan start from StoredSettings.planStartTime, turned into text for
        // strConvertDate, whereas initView's totals used training_start_time.
        val date = DateHelper
            .strConvertDate(com.bumptech.glide.StoredSettings.planStartTime().toString())

        // Differences above 100 or below 0 show as 1: a start 10 days ago gives 10, one 150 days
        // ago or in the future gives 1, and such a value never passes the end check below.
        val days = DateUtils.daysBetween(date, Date()).let { difference ->
            val o = if (difference > 100 || difference < 0) 1 else difference
            o
        }

        val calendar = Calendar.getInstance().apply {
            time = DateHelper
                .strConvertDate(com.bumptech.glide.StoredSettings.planStartTime().toString())
            // 设置星期的第一天为星期一
            firstDayOfWeek = Calendar.MONDAY
        }

        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]

        // Length of the plan period from the start's weekday, equal to the number of passes of
        // initView's loop: a Wednesday start (4) gives 24, a Sunday start (1) gives 27.
        val daysFromMonToSun = 28 - dayOfWeek

        // With the percentage appended on the next line this reads, for example, 10/24 41%.
        val str = "$days/$daysFromMonToSun "

        val currentProgressText = "$str${progressPercent}%"

        // 计划周期结束
        if (days > daysFromMonToSun) {

            SpUtils.put(false, "setting_switch_time_plan")
            SpUtils.put(false, "setting_switch_time_plan")
            SpUtils.put(8, "reminder_time_plan_hour")
            SpUtils.put(0, "reminder_time_plan_minute")
            mBind.cslSpContent.visibility = View.GONE
            // 进行设置
            mBind.llInitializePlan.visibility = View.VISIBLE
            // Comparing against PERMISSION_DENIED means both calendar permissions must be granted;
            // then the reminders are written from the start and setting_switch_plan is cleared.
            // Otherwise a toast appears and checkPermissions asks for them, and the callback of
            // that request writes reminders and events and sets the switch true.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_DENIED
            ) {
                scheduleRemindersFromStart()
                SpUtils.put(false, "setting_switch_plan")
            } else {
                showToast(ResourceUtils.getString(R.string.drive_syning_error))
                checkPermissions()
            }
        }
        // The %s in the string is replaced by the day and percentage text, for example 10/24 41%.
        mBind.tvSportValuePro.text =
            ResourceUtils.getString(R.string.plan_completed_day).replace("%s", currentProgressText)

    }


    // 按所选训练日向系统日历写入提醒
    fun addPlanCalendarEvents() {

        // 通过布尔值的组合表示 select_weeks_date 的选择状态
        val daySet = SpUtils.getInt("select_weeks_date", 0)

        val mondayBitIsSelected = getEnableState(0, daySet)
        val tuesdayBitIsSelected = getEnableState(1, daySet)
        val wednesdayBitIsSelected = getEnableState(2, daySet)
        val thursdayBitIsSelected = getEnableState(3, daySet)
        val fridayBitIsSelected = getEnableState(4, daySet)
        val saturdayBitIsSelected = getEnableState(5, daySet)
        val sundayBitIsSelected = getEnableState(6, daySet)

        // calendar holds the plan start plus the reminder hour and minute (defaults 8 and 0);
        // calendar2 then starts at getSecondTimestampTwo of that time and gets the hour and minute
        // added to it as well.
        val calendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        calendar.time = DateHelper.strConvertDate(com.bumptech.glide.StoredSettings.planStartTime().toString())
        // 设置推送时间
        calendar.add(Calendar.HOUR, SpUtils.getInt("reminder_time_plan_hour", 8))
        calendar.add(Calendar.MINUTE, SpUtils.getInt("reminder_time_plan_minute", 0))
        val timestamp = com.bumptech.glide.StoredSettings.planStartTime()
        val now = Date().time
        logInfo("输出getSecondTimestampTwo=$timestamp+$now")
        endCalendar.time = calendar.time
        // endCalendar is set 28 days after calendar.
        endCalendar.add(Calendar.DAY_OF_MONTH, 28)

        val calendar2 = Calendar.getInstance()
        calendar2.time = DateUtils.getSecondTimestampTwo(calendar.time)
        calendar2.add(Calendar.HOUR, SpUtils.getInt("reminder_time_plan_hour", 8))
        calendar2.add(Calendar.MINUTE, SpUtils.getInt("reminder_time_plan_minute", 0))

        val calendar3 = Calendar.getInstance()
        calendar3.time = DateHelper.strConvertDate(com.bumptech.glide.StoredSettings.planStartTime().toString())
        // 设置星期的第一天为星期一
        calendar3.firstDayOfWeek = Calendar.MONDAY
        val dayOfWeek3 = calendar3[Calendar.DAY_OF_WEEK]
        // Same period as in initView: 28 - dayOfWeek3 passes, 21 for a Saturday start, each one
        // day later than the one before.
        val daysFromMonToSun3 = 27 - dayOfWeek3

        // Each pass checks at most one weekday block, since a date has one DAY_OF_WEEK; a match
        // adds an event from calendar2's time to 300000 ms (five minutes) later, so with reminder
        // time 8:00 it runs 8:00 to 8:05, titled plan_running_day with planContent as its
        // description.
        for (i in 0..daysFromMonToSun3) {
            calendar2.add(Calendar.DAY_OF_MONTH, 1)
            calendar2.get(Calendar.DAY_OF_WEEK)
            // Same day22 mapping as in initView, read from calendar2 itself; setting its
            // firstDayOfWeek does not alter DAY_OF_WEEK or the day arithmetic.
            val day22 = if (SpUtils.getInt("time_format_week", 2) == 0) {
                // 设置一周的第一天为周日
                calendar2.firstDayOfWeek = Calendar.SUNDAY
                val nn = calendar2[Calendar.DAY_OF_WEEK]
                val sudu = nn + 1
                sudu
            } else if (SpUtils.getInt("time_format_week", 2) == 1) {
                val sudu = calendar2[Calendar.DAY_OF_WEEK]
                sudu
            } else {
                val nn = calendar2[Calendar.DAY_OF_WEEK]
                val sudu = nn - 1
                sudu
            }
            logInfo("输出day22===${day22}+${calendar2.time}+${SpUtils.getInt("time_format_week", 2)}")
            logInfo("输出day22==\$+$wednesdayBitIsSelected++$thursdayBitIsSelected+$saturdayBitIsSelected+$fridayBitIsSelected+$sundayBitIsSelected+$tuesdayBitIsSelected+$mondayBitIsSelected")

            // Across the 21 addEvent calls in the three blocks, each passes a different number
            // from 0 to 20 to CalendarLogs.eventAdded, together with calendar2 and its own
            // CalendarEvents instance.
            if (SpUtils.getInt("time_format_week", 2) == 0) {
                if (mondayBitIsSelected && day22 == 3) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(10, calendar2, calendarEvents)
                    )
                }
                if (sundayBitIsSelected && day22 == 2) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(13, calendar2, calendarEvents)
                    )
                }
                if (tuesdayBitIsSelected && day22 == 4) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(14, calendar2, calendarEvents)
                    )
                }
                if (wednesdayBitIsSelected && day22 == 5) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(15, calendar2, calendarEvents)
                    )
                }
                if (thursdayBitIsSelected && day22 == 6) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(16, calendar2, calendarEvents)
                    )
                }
                if (fridayBitIsSelected && day22 == 7) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(17, calendar2, calendarEvents)
                    )
                }
                if (saturdayBitIsSelected && day22 == 8) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(18, calendar2, calendarEvents)
                    )
                }
            }

            if (SpUtils.getInt("time_format_week", 2) == 1) {
                if (mondayBitIsSelected && day22 == 2) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(19, calendar2, calendarEvents)
                    )
                }
                if (sundayBitIsSelected && day22 == 1) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(20, calendar2, calendarEvents)
                    )
                }
                if (tuesdayBitIsSelected && day22 == 3) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(0, calendar2, calendarEvents)
                    )
                }
                if (wednesdayBitIsSelected && day22 == 4) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(1, calendar2, calendarEvents)
                    )
                }
                if (thursdayBitIsSelected && day22 == 5) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(2, calendar2, calendarEvents)
                    )
                }
                if (fridayBitIsSelected && day22 == 6) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(3, calendar2, calendarEvents)
                    )
                }
                if (saturdayBitIsSelected && day22 == 7) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(4, calendar2, calendarEvents)
                    )
                }
            }

            if (SpUtils.getInt("time_format_week", 2) == 2) {
                if (mondayBitIsSelected && day22 == 0) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(5, calendar2, calendarEvents)
                    )
                }
                if (sundayBitIsSelected && day22 == 6) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(6, calendar2, calendarEvents)
                    )
                }
                if (tuesdayBitIsSelected && day22 == 1) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(7, calendar2, calendarEvents)
                    )
                }
                if (wednesdayBitIsSelected && day22 == 2) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(8, calendar2, calendarEvents)
                    )
                }
                if (thursdayBitIsSelected && day22 == 3) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(9, calendar2, calendarEvents)
                    )
                }
                if (fridayBitIsSelected && day22 == 4) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(11, calendar2, calendarEvents)
                    )
                }
                if (saturdayBitIsSelected && day22 == 5) {
                    val calendarEvents = CalendarEvents.getInstance()
                    CalendarEvents.addEvent(
                        mActivity,
                        OSportApplication.getContext().resources.getString(R.string.plan_running_day),
                        planContent,
                        calendar2.timeInMillis,
                        calendar2.timeInMillis + 300000,
                        io.reactivex.internal.util.CalendarLogs.eventAdded(12, calendar2, calendarEvents)
                    )
                }
            }
        }
    }


    // 从训练开始时间起逐天处理计划的日历事件
    fun scheduleRemindersFromStart() {

        // 通过布尔值的组合表示 select_weeks_date 的选择状态
        val daySet = SpUtils.getInt("select_weeks_date", 0)

        val mondayBitIsSelected = getEnableState(0, daySet)
        val tuesdayBitIsSelected = getEnableState(1, daySet)
        val wednesdayBitIsSelected = getEnableState(2, daySet)
        val thursdayBitIsSelected = getEnableState(3, daySet)
        val fridayBitIsSelected = getEnableState(4, daySet)
        val saturdayBitIsSelected = getEnableState(5, daySet)
        val sundayBitIsSelected = getEnableState(6, daySet)

        val calendar = Calendar.getInstance()
        Calendar.getInstance()
        val calendar2 = Calendar.getInstance()


        // Starts from getSecondTimestampTwo of training_start_time plus the reminder hour and
        // minute, while addPlanCalendarEvents starts from StoredSettings.planStartTime.
        calendar.time = DateUtils.getSecondTimestampTwo(
            DateHelper
                .strConvertDate(SpUtils.getLong("training_start_time", 0L).toString())
        )
        // 设置推送时间
        calendar.add(Calendar.HOUR, SpUtils.getInt("reminder_time_plan_hour", 8))
        calendar.add(Calendar.MINUTE, SpUtils.getInt("reminder_time_plan_minute", 0))

        logInfo("输出getSecondTimestampTwo=${SpUtils.getLong("training_start_time", 0L)}+${calendar.time}")
        // calendar2 begins at getSecondTimestampTwo of that time; the loop moves it a day forward
        // before each write, so the first reminders fall on the day after the start.
        calendar2.time = DateUtils.getSecondTimestampTwo(calendar.time)

        logInfo("输出day22==\$+$wednesdayBitIsSelected++$thursdayBitIsSelected+$saturdayBitIsSelected+$fridayBitIsSelected+$sundayBitIsSelected+$tuesdayBitIsSelected+$mondayBitIsSelected")

        // Exactly 28 passes, and each pass adds four reminders at calendar2's time whatever bits
        // select_weeks_date holds: planContent, the competitive text and the two beginner texts,
        // 112 addReminderEvent calls in all. Each of the four call sites passes its own number
        // from 0 to 3 to CalendarLogs.reminderAdded.
        for (i in 0 until 28) {

            // 增加一天
            calendar2.add(Calendar.DAY_OF_MONTH, 1)

            val calendarEvents = CalendarEvents.getInstance()
            CalendarEvents.addReminderEvent(
                mActivity,
                ResourceUtils.getString(R.string.plan_running_day),
                planContent,
                calendar2.timeInMillis,
                io.reactivex.internal.util.CalendarLogs.reminderAdded(0, calendarEvents)
            )
            val calendarEvents1 = CalendarEvents.getInstance()
            CalendarEvents.addReminderEvent(
                mActivity,
                ResourceUtils.getString(R.string.plan_running_day),
                ResourceUtils.getString(
                    R.string.plan_competitive_content1
                ),
                calendar2.timeInMillis,
                io.reactivex.internal.util.CalendarLogs.reminderAdded(1, calendarEvents1)
            )
            val calendarEvents2 = CalendarEvents.getInstance()
            CalendarEvents.addReminderEvent(
                mActivity,
                ResourceUtils.getString(R.string.plan_running_day),
                ResourceUtils.getString(
                    R.string.plan_beginner_content2
                ),
                calendar2.timeInMillis,
                io.reactivex.internal.util.CalendarLogs.reminderAdded(2, calendarEvents2)
            )
            val calendarEvents3 = CalendarEvents.getInstance()
            CalendarEvents.addReminderEvent(
                mActivity,
                ResourceUtils.getString(R.string.plan_running_day),
                ResourceUtils.getString(
                    R.string.plan_beginner_content1
                ),
                calendar2.timeInMillis,
                io.reactivex.internal.util.CalendarLogs.reminderAdded(3, calendarEvents3)
            )
        }

    }


    /**
     * Converts sportModel to the watch's movement number, asks the connected watch to start that
     * movement, and opens GpsSportActivity with the model in the model extra.
     */
    fun startGpsSport() {
        val intent = Intent(activity, GpsSportActivity::class.java)
        // The plan tab has no sport of its own, so 100 becomes 2 here, and the field keeps 2 after
        // the call.
        if (sportModel == 100) {
            sportModel = 2
        }
        intent.putExtra("model", sportModel)
        val manager = CrpBleManager.getInstance()
        val model = sportModel
        // 运动类型转换为手环的运动编号
        manager.movementType = when (model) {
            1 -> 0
            2 -> 1
            7 -> 7
            6 -> 2
            22 -> 13
            12 -> 3
            10 -> 5
            8 -> 4
            11 -> 6
            4 -> 8
            17 -> 19
            15 -> 12
            else -> 1
        }
        // With no connection the watch call is skipped and the activity still starts.
        val connection: CRPBleConnection? = manager.bleConnection
        connection?.startMovement(manager.movementType)
        startActivity(intent)
    }


    /**
     * Reached from the default branch of ClickListenerAction; the dialog is coloured by
     * setDiologColor before show, and its OK path lives in LocationPermissionClickListener.
     */
    fun showLocationDialog() {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        val context: Context = requireContext()
        val title = OSportApplication.getContext().resources.getString(R.string.use_location)
        val content = OSportApplication.getContext().resources.getString(R.string.location_tip)
        val dialog: CommonDialog = getDialog(context, title, content)
        setDiologColor(dialog)
        dialog.setOnClickBottomListener(LocationPermissionClickListener(this, permissions, dialog)).show()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the subscriber registered in initView and again in onStart.
        unRegisterEventBus(this)
    }

    override fun lazyLoadData() {
        // Loads the distances for whatever sportModel holds when the lazy load runs.
        loadSportRecords(sportModel)
    }

    /**
     * 加载某个运动的运动纪录
     */
    fun loadSportRecords(model: Int) {
        // This month's records for the model are summed; records with dataType 2 add nothing.
        val list = DatabaseHolder.db
            .query(SportModel::class, "model == \$0 AND mDate >= \$1", model, DateBounds.monthStart(Date()))
            .find()
            .toMutableList()

        // All records of the model with deviceType 1, not limited to this month; the last element
        // of the query result supplies lastDistance, so which record that is depends on the order
        // find returns.
        val list2 = DatabaseHolder.db
            .query(SportModel::class, "model == \$0 AND deviceType == \$1", model, 1)
            .find()
            .toMutableList()

        // With no such record lastDistance keeps the value it already had.
        if (list2.isNotEmpty()) {
            lastDistance = list2.last().distance.toDouble()
        }

        // Records of 3.0, 5.0 with dataType 2 and 2.5 give a month sum of 5.5.
        var tempDistance = 0.0
        for (sportModel in list) {
            tempDistance += if (sportModel.dataType == 2) 0.0 else sportModel.distance.toDouble()
        }
        monthDistance = tempDistance
    }

    /**
     * Sets the sport name and panel visibility for sportModel, then the month and last distances
     * in the unit stored under CURR_UNIT now. Models without a branch, such as 7 or 8, keep the
     * walk text. EndPlanDialogListener and event_change_unit call it to redraw.
     */
    fun refreshSportData() {
        var currTxt =
            ResourceUtils.getString(R.string.sport_type_walk)

        // These defaults hold for every sport; only the plan branch changes them.
        mBind.llInitializePlan.visibility = View.GONE
        mBind.llSpContent.visibility = View.VISIBLE


        when (sportModel) {
            1 -> {
                currTxt =
                    ResourceUtils.getString(R.string.sport_type_walk)
            }

            2 -> {
                currTxt =
                    ResourceUtils.getString(R.string.sport_type_run)
            }

            3 -> {
                currTxt =
                    ResourceUtils.getString(R.string.sport_type_runindoor)
            }

            4 -> {
                currTxt =
                    ResourceUtils.getString(R.string.sport_type_hiking)
            }

            5 -> {
                currTxt =
                    ResourceUtils.getString(R.string.sport_type_cross_run)
            }

            6 -> {
                currTxt =
                    ResourceUtils.getString(R.string.sport_type_cycing)
            }

            // Plan tab: with a plan set up it shows the plan content and refreshes progress
            // through updatePlanProgress, otherwise it shows the setup panel and hides both
            // content panels.
            100 -> {

                if (SpUtils.getBoolean("initialize_plan", false)) {
                    // 显示设置计划 获取本地数据
                    mBind.cslSpContent.visibility = View.VISIBLE
                    mBind.llSpContent.visibility = View.GONE
                    // 进行设置
                    mBind.llInitializePlan.visibility = View.GONE
                    updatePlanProgress()
                } else {
                    mBind.llInitializePlan.visibility = View.VISIBLE
                    mBind.llSpContent.visibility = View.GONE
                    mBind.cslSpContent.visibility = View.GONE
                    mBind.cslSpContent.visibility = View.GONE
                }


            }

        }

        // CURR_UNIT is read on every call, so event_change_unit switches the unit without a new
        // fragment, unlike the unitIndex field.
        if (SpUtils.getInt("CURR_UNIT", 0) == 0) {
            // 本月的距离
            if (monthDistance == 0.0) {
                loadSportRecords(sportModel)
            }
            if (monthDistance == 0.0) {
                lastDistance = 0.0
            }

            mBind.tvSportLastDistance.text =
                ResourceUtils.getString(R.string.gpssport_lasttime)
            // Month label, sport name, formatted month distance and unit label, joined by spaces.
            mBind.tvSportLastDistanceValue.text =
                ResourceUtils.getString(R.string.gpssport_thismonth) + " " + currTxt + " " + (com.valbelia.command.CommonHelpers.floatToString(
                    Logger.formatDecimal(monthDistance.toFloat(), "00.00")
                )) + " " + ResourceUtils.getString(
                    R.string.kmdistanceunit
                )
            // The last distance is shown without a unit label.
            mBind.tvLastDistanceValue.text =
                "" + Logger.formatDecimal(lastDistance.toFloat(), "00.00")
        } else {

            // 换算成英里
            val monthDistance2 =
                monthDistance * 0.6213712f
            mBind.tvSportLastDistance.text =
                ResourceUtils.getString(R.string.gpssport_lasttime)
            mBind.tvSportLastDistanceValue.text =
                ResourceUtils.getString(
                    R.string.gpssport_thismonth
                ) + " " + currTxt + " " + (com.valbelia.command.CommonHelpers.floatToString(
                    Logger.formatDecimal(
                        monthDistance2.toFloat(),
                        "00.00"
                    )
                )) + " " + ResourceUtils.getString(
                    R.string.imdistanceunit
                )
            val lastDistance2 =
                lastDistance * 0.6213712f
            mBind.tvLastDistanceValue.text =
                "" + Logger.formatDecimal(lastDistance2.toFloat(), "00.00")
        }

    }


    /**
     * Shows the heart-rate views only while a device is connected and reports heart-rate support,
     * otherwise the GPS hint; the bpm text comes from the first entry of the list fetched for the
     * bound watch address and the current date.
     */
    override fun viewResume() {
        val watchHomeModel = BPRepository.getHeartRateList(
            androidx.health.connect.client.records.SharedHelpers.boundWatchAddress(), Date(), true
        )

        if (DeviceManager.getInstance().isConnected()) {
            // 如果设备支持心率则显示
            if (SpUtils.getBoolean("device_support_hr", false)) {
                mBind.actvSportHr.visibility = View.VISIBLE
                mBind.llHrDetail.visibility = View.VISIBLE
            }
            mBind.tvGps.visibility = View.GONE
        } else {
            mBind.actvSportHr.visibility = View.GONE
            mBind.llHrDetail.visibility = View.GONE
            mBind.tvGps.visibility = View.VISIBLE
        }

        // The text is set whenever the device supports heart rate and the list has entries, even
        // when the views were hidden above for a missing connection.
        if (SpUtils.getBoolean("device_support_hr", false) && watchHomeModel.isNotEmpty()) {
            val list = watchHomeModel.first()
            // Heart-rate value and the bpm label joined by a space.
            val string2 = list.heartRate.toString() + " " + getString(R.string.today_bpm_oneup)
            mBind.actvSportHr.text = string2
        }
    }

    /**
     * This method and onGetEvent both subscribe to EventMessage, so EventBus hands every such
     * message to both on the main thread and each one ignores types it does not list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        when (event.type) {
            "event_initialize" -> {
                // 显示设置计划 获取本地数据
                mBind.cslSpContent.visibility = View.VISIBLE
                // 进行设置
                mBind.llInitializePlan.visibility = View.GONE
            }

            "event_sport_view_resume" -> {
                viewResume()
            }
        }
    }

    /**
     * 显示gps状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // Strict comparisons: 31 or more satellites show strong, 21 to 30 medium, 11 to 20 weak,
        // 10 or fewer none; exactly 30 shows medium. The cast throws ClassCastException when data
        // is not an Int.
        when (event.type) {
            "UPDATE_TYPE_GPS_COUNT" -> {
                val result = event.data as Int
                logInfo("接收卫星数量 $result ")
                val drawable: Drawable
                drawable = when {
                    result > 30 -> {
                        ContextCompat.getDrawable(
                            OSportApplication.getContext(),
                            R.drawable.gps_strong
                        )!!
                    }

                    result > 20 -> {
                        ContextCompat.getDrawable(
                            OSportApplication.getContext(),
                            R.drawable.gps_medium
                        )!!
                    }

                    result > 10 -> {
                        ContextCompat.getDrawable(
                            OSportApplication.getContext(),
                            R.drawable.gps_weak
                        )!!
                    }

                    else -> {
                        ContextCompat.getDrawable(
                            OSportApplication.getContext(),
                            R.drawable.gps_no
                        )!!
                    }
                }
                // The icon goes to the right of the text; the null arguments leave the other three
                // sides without a drawable.
                mBind.tvGpsSignal.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }

            "event_change_unit" -> {
                //根据单位显示当前的距离
                refreshSportData()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner's delayed task while paused; onStart starts it again.
        mBind.bannerView.killDelayedTask()
    }

    override fun onStart() {
        super.onStart()
        // Registers with EventBus each time the fragment starts, in addition to the registration
        // in initView.
        registerEventBus(this)
        mBind.bannerView.executeDelayedTask()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logInfo("requestCode $requestCode   resultCode $resultCode  data $data")
        // Only requestCode 1 with resultCode 1 and non-null data rebuilds the tabs from
        // SPORT_MODEL.
        if (requestCode == 1 && 1 == resultCode && data != null) {
            data.getIntArrayExtra("result")

            val list = SpUtils.getString("SPORT_MODEL", "1:2:6:4:5").split(":")
                .map { it.toInt() }

            sportTypeList.clear()
            // The plan tab is rebuilt first, selected only when sportModel is 100; here every
            // stored id becomes a tab, 3 included.
            sportTypeList.add(SportTypeBean(100, sportModel == 100))
            // 获取可见的运动集合数据
            list.forEach {
                sportTypeList.add(SportTypeBean(it, it == sportModel))
            }

            sportTypeAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 检测权限
     */
    fun checkPermissions() {
        logInfo("permissionStateTip: 检测权限")

        val list: MutableList<String> =
            ConstantHolder.REQUEST_BOOTPERMISSION_LIST.toMutableList()
        if (Build.VERSION.SDK_INT >= 28) {
            list.add(Manifest.permission.FOREGROUND_SERVICE)
        }
        list.add(Manifest.permission.ANSWER_PHONE_CALLS)

        if (Build.VERSION.SDK_INT >= 31) {
            list.add(Manifest.permission.BLUETOOTH_SCAN)
            list.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        if (Build.VERSION.SDK_INT >= 33) {
            list.add(Manifest.permission.READ_MEDIA_IMAGES)
            list.add(Manifest.permission.POST_NOTIFICATIONS)
            list.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
            list.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        val permissionStates = list.map { permission ->
            ContextCompat.checkSelfPermission(mActivity, permission)
        }
        // Only READ_CALENDAR and WRITE_CALENDAR are passed on; the outcome arrives in
        // PermissionRequestCallback with kind 3, which then writes the plan's reminders and
        // events.
        requestCalendarPermissions(
            arrayOf(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
            )
        )
    }


    /**
     * 请求权限
     * @param permissions Array<String>
     */
    fun requestCalendarPermissions(
        permissions: Array<String>
    ) {
        // PermissionX shows the reason through StartSportActionListener when it has to, and hands
        // the outcome to PermissionRequestCallback with kind 3, the only kind that callback acts
        // on.
        PermissionX.init(this)
            .permissions(permissions.toList())
            .onExplainRequestReason(StartSportActionListener(this))
            .request(PermissionRequestCallback(this, 3))
    }


    /**
     * Reads bit day of daySet; shr and and share infix precedence and group from the left, so this
     * is (daySet shr day) and 1. With 37, day 2 gives 37 shr 2 = 9, 9 and 1 = 1, true; day 1 gives
     * 18 and 1 = 0, false.
     */
    fun getEnableState(day: Int, daySet: Int): Boolean {
        var newItem = daySet
        newItem = newItem shr day and 1 // 取 daySet 的第 day 位
        return newItem == 1
    }

}

// The page's listeners and callbacks. They live in this file because they act on the page itself.

/**
 * Taps on the start-sport page, by code: 0 the "more" menu, 1 set up a plan (its introduction first), 2 the plan settings,
 * 3 the plan details, 4 and 6 the sport records, 5, 7 and 9 the heart rate, 8 and 10 the phone's
 * location settings, 11 back to the plan, 12 start the sport.
 */
class ClickListenerAction(private val fragment: StartSportFragment, private val code: Int) : View.OnClickListener {
    /**
     * The code fixed at construction picks the action; code 12 and any code not listed open the
     * location dialog.
     */
    override fun onClick(v: View?) {
        when (code) {
            0 -> fragment.mBind.a.visibility = View.VISIBLE
            1 -> fragment.startTo(com.dradanor.orunningplus.function.plan.IntroductoryRunningPlanActivity::class.java)
            2 -> fragment.startTo(com.dradanor.orunningplus.function.plan.PlanSettingsActivity::class.java)
            3 -> fragment.startTo(com.dradanor.orunningplus.function.plan.detail.PlanDetailActivity::class.java)
            4, 6 -> EventBus.getDefault().post(EventMessage("sport_date_null"))
            5, 7, 9 -> {
                // The intent carries TodayDataType 1; the current date is then posted as a sticky
                // TodayDate message, which EventBus keeps and also delivers to subscribers that
                // register after the post.
                fragment.startTo(Intent(fragment.activity, com.dradanor.orunningplus.function.details.DetailsActivity::class.java).putExtra("TodayDataType", 1))
                EventBus.getDefault().postSticky(EventMessage("TodayDate", Date()))
            }
            // Opens the system location settings screen.
            8, 10 -> fragment.startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            // The plan icon opens the plan view as a tap on its tab (the first) does.
            11 -> StartSportActionListener(fragment).onItemClick(fragment.mBind.horizontalRecyclerView.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>, v!!, 0)
            else -> fragment.showLocationDialog()
        }
    }
}

/** A tap on a day of the plan calendar; the calendar only shows the plan, so nothing opens. */
class DateClickAction : com.dradanor.orunningplus.view.calendarView.OneCalendarView.OneCalendarClickListener {
    override fun dateOnClick(day: com.dradanor.orunningplus.view.calendarView.Day?, position: Int) {
        // Only the tapped position is logged.
        Logger.log("plan day $position")
    }

    override fun dateOnLongClick(day: com.dradanor.orunningplus.view.calendarView.Day?, position: Int) {
    }
}

/** Shows the sport page's banners that have not ended yet. */
class BannerSuccessAction(private val fragment: StartSportFragment) : (com.dradanor.db.model.BannerModel) -> Unit {
    override fun invoke(data: com.dradanor.db.model.BannerModel) {
        // Current time in seconds, the unit the banners' endTime is compared in; a banner stays
        // only when its location is sport and its end lies after now.
        val now = System.currentTimeMillis() / 1000
        val banners = data.list.filter { it.location == "sport" && it.endTime > now }
        fragment.mBind.f.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
        // With no banner left it stops here; otherwise the first remaining banner's width and
        // height set the size for all of them.
        if (banners.isEmpty()) return
        fragment.mBind.bannerView.setDataOrigin(banners, banners.map { it.imageUrl })
            .setBannerSize(banners[0].width, banners[0].height)
            .setOnItemClickListener(com.dradanor.orunningplus.function.main.today.BannerItemClickListener(banners, fragment, banners.map { it.imageUrl }))
            .start()
    }
}

/** The location dialog: OK asks for the permissions and starts the sport once they are granted. */
class LocationPermissionClickListener(
    private val fragment: StartSportFragment,
    private val permissions: Array<String>,
    private val dialog: CommonDialog
) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        // The dialog closes before the request; a partial grant or a denial leaves the sport
        // unstarted and shows nothing.
        dialog.dismiss()
        PermissionX.init(fragment).permissions(permissions.toList())
            .onExplainRequestReason(StartSportActionListener(fragment))
            .request { allGranted, _, _ -> if (allGranted) fragment.startGpsSport() }
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

/** The result of the page's permission requests; kind 3 is the calendar, which the plan's reminders need. */
class PermissionRequestCallback(private val fragment: StartSportFragment, private val kind: Int) :
    com.permissionx.guolindev.callback.RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // Kinds other than 3 return at once.
        if (kind != 3) return
        if (allGranted) {
            // Writes the 28 days of reminders first, then the per-weekday events, and then sets
            // the switch that makes initView hide tvMaitain.
            fragment.scheduleRemindersFromStart()
            fragment.addPlanCalendarEvents()
            SpUtils.put(true, "setting_switch_plan")
        } else {
            fragment.showToast(fragment.getString(R.string.drive_syning_error))
        }
    }
}

/** Ending the plan: OK stops the plan and its reminders, cancel only closes. */
class EndPlanDialogListener(private val dialog: CommonDialog, private val fragment: StartSportFragment) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        // Both flags are cleared before refreshSportData so that, on the plan tab, it sees no plan
        // and shows the setup panel; on another tab it only redraws the distances.
        SpUtils.put(false, "initialize_plan")
        SpUtils.put(false, "setting_switch_plan")
        fragment.mBind.imgBack.visibility = View.GONE
        fragment.refreshSportData()
        dialog.dismiss()
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}
