/*
 * Shows one night's sleep for a chosen day and lets the user mark pre-sleep states. A sticky
 * "TodayDate" event sets selectedDate to the day before the posted date. loadSleepData then reads
 * that day's records and stage totals through SleepManager. It writes some labels at once and
 * keeps the rest, together with pie slices and a start angle, in fields that updatePieChart later
 * puts on screen as a 24-hour pie. Each load also redraws a seven-day stacked bar chart ending on
 * selectedDate and reloads the nap list from the database. initInjector builds the pre-sleep state
 * list that initView hands to the grid adapter, and saveSleepState stores the chosen states for
 * the selected day.
 */
package com.dradanor.orunningplus.function.details.sleepDetails.day

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.SleepStateModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentSleepDeatailDayBinding
import com.dradanor.orunningplus.function.details.bloodGlucose.XAxisLabelFormatter as AxisValueFormatter
import com.dradanor.orunningplus.manager.SettingManager
import com.dradanor.orunningplus.manager.SleepManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateHelper
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger as LogUtils
import com.dradanor.orunningplus.utils.ResourceUtils as StringUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import database.DatabaseHolder as DbManager
import event.EventMessage as MessageEvent
import formatter.LabelValueFormatter
import app.callback.CallbackDispatcher as ItemClickDispatcher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.components.Description

/**
 * The fragment registers itself as the bar chart's value listener, but those callbacks are empty,
 * and updateBarChart replaces it with a BarValueSelectedListener in the same call.
 */
class SleepDetailDayFragment : BaseFragment<FragmentSleepDeatailDayBinding>(), OnChartValueSelectedListener {
    /**
     * Starts at yesterday. After any TodayDate event it holds the day before the event's date.
     * loadNaps, saveSleepState and updateBarChart all read it.
     */
    var selectedDate: Date = DateUtils.getPreviousDay(Date())
    /**
     * These two lists run in parallel: slice i of the pie takes color i, so every add to one is
     * matched by an add to the other. loadSleepData clears and refills both.
     */
    val pieEntries = ArrayList<PieEntry>()
    val pieColors = ArrayList<Int>()
    /**
     * These texts are built by loadSleepData but reach the screen only when updatePieChart runs.
     * Until the next load they keep the last values computed.
     */
    var totalSleepText: String = ""
    var efficiencyText: String = ""
    var bedTimeText: String = ""
    var wakeTimeText: String = ""
    var lightSleepText: String = ""
    var deepSleepText: String = ""
    var remSleepText: String = ""
    /**
     * Read once at construction. loadSleepData compares it with device names to choose how records
     * become slices and how the wake time is derived.
     */
    val deviceType = CommonHelpers.getLogTag()
    /**
     * updateBarChart rebuilds this list on every call as seven stacked entries, one per day.
     */
    var barEntries = ArrayList<BarEntry>()
    var sleepStates = ArrayList<SleepStateModel>()
    /**
     * -1 means no single state is chosen, and saveSleepState then leaves the model's state field
     * unset.
     */
    var selectedStateIndex = -1
    val userId: String = UserManager.getInstance().getUserId()
    /**
     * saveSleepState copies these chosen states into the model only when the list is not empty.
     */
    var selectedStates = arrayListOf<Int>()
    var selectedStateSet: MutableSet<Int> = LinkedHashSet()
    //最大的睡眠时
    var maxSleepMinutes = 9 * 60f
    /**
     * The unit strings come from the application context, so the property initializers can read
     * them without an attached fragment.
     */
    val hourUnit: String =
        OSportApplication.getContext().resources.getString(R.string.time_unit_h)
    val minuteUnit: String =
        OSportApplication.getContext().resources.getString(R.string.minuteshort)
    /**
     * Read once at construction and passed to every PreSleepDayAdapter that loadNaps creates. An
     * empty value leaves the nap texts in their layout color.
     */
    private val textColor: String = getglobalTextColor1()

    /**
     * Start angle of the pie. loadSleepData computes it from the first asleep record and
     * updatePieChart applies it.
     */
    var rotationAngle: Float = 0.0f
    /**
     * Whole-number shares of total sleep including REM. awakeSleepPercent holds the REM share.
     */
    var lightSleepPercent: Int = 0
    var deepSleepPercent: Int = 0
    var awakeSleepPercent: Int = 0
    var sleepStateAdapter: SleepDataDayAdapter? = null
    var lastSleepState: SleepStateModel? = null

    companion object {
        const val defaultCode = 0
    }

    override fun getLayoutId() = R.layout.fragment_sleep_deatail_day

    override fun lazyLoadData() {}

    /**
     * Applies theme colors only when a global text color is set. It then draws the seven-day bars,
     * attaches the pre-sleep grid and the nap list, and wires the five pre-sleep frames.
     */
    override fun initView() {
        if (getglobalTextColor1() != "") {
            mBind.tvTotalSleep.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.sleepEfficiency.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.bedtime.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.wakeUpTime.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvLightTime.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvDeepTime.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvDeepTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvLightTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvRemTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvSleepTime.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvSleepTimeTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvDeep.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvLight.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvWake.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvDeepPro.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvLightPro.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvWakePro.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvSevenDayTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.chooseLayout.tvRead.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.chooseLayout.tvCoffee.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.chooseLayout.tvMusic.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.chooseLayout.tvWorkout.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.chooseLayout.tvTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.chooseLayout.tvAlcohol.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvPresleepTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvRemTime.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvDeepPercent.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvLightPercent.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvRemPercent.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvNapsTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMarksTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvTotalSleepTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.sleepEfficient.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.fellAsleep.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.wakeUp.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.ivRight.setColorFilter(ColorUtils.parseColor(getnavTextColor1()))
            // Two theme colors give a left-to-right gradient behind the top area. Any other list
            // uses its first entry as a solid color.
            val bgColorList = getBackGroundColorLists()
            if (bgColorList != null && bgColorList.size == 2) {
                val bg = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(bgColorList[0]), ColorUtils.parseColor(bgColorList[1])
                    )
                )
                mBind.llTop.background = bg
            } else {
                mBind.llTop.setBackgroundColor(ColorUtils.parseColor(bgColorList?.get(0)))
            }
        }

        // Draws the bars for the starting selectedDate, which is yesterday, before any event
        // arrives.
        updateBarChart()

        // The adapter is given the current sleepStates list object, so initInjector must have
        // filled it first. A later initInjector would assign a new list that this adapter never
        // sees.
        sleepStateAdapter = SleepDataDayAdapter(R.layout.item_select_sleep_state, sleepStates)
        sleepStateAdapter?.openLoadAnimation(1)
        // With five columns, the 18 states built in initInjector fill rows of 5, 5, 5 and 3.
        mBind.rcMarks.layoutManager = GridLayoutManager(mActivity, 5)
        mBind.rcMarks.adapter = sleepStateAdapter
        sleepStateAdapter?.setOnItemClickListener(ItemClickDispatcher(this, 19))

        loadNaps()
        // Each frame hands its own index, 0 to 4, to its listener.
        mBind.chooseLayout.flReaded.setOnClickListener(PreSleepClickListener(this, 0))
        mBind.chooseLayout.flMusic.setOnClickListener(PreSleepClickListener(this, 1))
        mBind.chooseLayout.flWorkout.setOnClickListener(PreSleepClickListener(this, 2))
        mBind.chooseLayout.flPlay.setOnClickListener(PreSleepClickListener(this, 3))
        mBind.chooseLayout.flDrink.setOnClickListener(PreSleepClickListener(this, 4))
    }

    /**
     * Builds the 18 pre-sleep states in grid order, each with a normal icon, a selected icon and a
     * localized label, and connects the time bar to this fragment.
     */
    override fun initInjector() {
        val models = arrayOf(
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_read
                imgSelectedRes = R.drawable.presleep_read_selected
                description = StringUtils.getString(R.string.presleep_state_read)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_music
                imgSelectedRes = R.drawable.presleep_music_selected
                description = StringUtils.getString(R.string.presleep_state_music)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_workout
                imgSelectedRes = R.drawable.presleep_workout_selected
                description = StringUtils.getString(R.string.presleep_state_workout)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_coffee
                imgSelectedRes = R.drawable.presleep_coffee_selected
                description = StringUtils.getString(R.string.presleep_state_coffee)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_alcohol
                imgSelectedRes = R.drawable.presleep_alcohol_selected
                description = StringUtils.getString(R.string.presleep_state_alcohol)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_latewater
                imgSelectedRes = R.drawable.presleep_latewater_selected
                description = StringUtils.getString(R.string.presleep_state_latewater)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_eatlate
                imgSelectedRes = R.drawable.presleep_eatlate_selected
                description = StringUtils.getString(R.string.presleep_state_eatlate)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_latescreen
                imgSelectedRes = R.drawable.presleep_latescreen_selected
                description = StringUtils.getString(R.string.presleep_state_lateScreerplay)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_games
                imgSelectedRes = R.drawable.presleep_games_selected
                description = StringUtils.getString(R.string.presleep_state_games)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_anxiety
                imgSelectedRes = R.drawable.presleep_anxiety_selected
                description = StringUtils.getString(R.string.presleep_state_anxiety)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_stress
                imgSelectedRes = R.drawable.presleep_stress_selected
                description = StringUtils.getString(R.string.presleep_state_stress)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_sick
                imgSelectedRes = R.drawable.presleep_sick_selected
                description = StringUtils.getString(R.string.presleep_state_sick)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_tiredness
                imgSelectedRes = R.drawable.presleep_tiredness_selected
                description = StringUtils.getString(R.string.presleep_state_tiredness)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_work
                imgSelectedRes = R.drawable.presleep_work_selected
                description = StringUtils.getString(R.string.presleep_state_work)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_noise
                imgSelectedRes = R.drawable.presleep_noise_selected
                description = StringUtils.getString(R.string.presleep_state_noise)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_bath
                imgSelectedRes = R.drawable.presleep_bath_selected
                description = StringUtils.getString(R.string.presleep_state_bath)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_tidyroom
                imgSelectedRes = R.drawable.presleep_tidyroom_selected
                description = StringUtils.getString(R.string.presleep_state_tidyroom)
            },
            SleepStateModel().apply {
                imgRes = R.drawable.presleep_other
                imgSelectedRes = R.drawable.presleep_other_selected
                description = StringUtils.getString(R.string.presleep_state_other)
            },
        )
        // The field is reassigned to a new list rather than filling the old one.
        sleepStates = arrayListOf(*models)
        mBind.timeBar.setListener(TimeBarListener(this))
    }

    override fun viewResume() {}

    /**
     * Fills pie slices, texts, percentages and the start angle for one day, then redraws the bar
     * chart and the naps. The caller must run updatePieChart afterwards to show the stored values.
     * The date parameter drives the SleepManager queries, while updateBarChart and loadNaps read
     * selectedDate, so the two should match.
     */
    fun loadSleepData(date: Date) {
        pieEntries.clear()
        pieColors.clear()

        // Two record lists come back for the same day: sleepBeans gives the bed and wake times
        // below, and sleepSetBean gives the pie slices. The day model carries the minute totals
        // per stage.
        val sleepBeans = SleepManager.getSleepList(date, true)

        val sleepSetBean = SleepManager.getSleepList(date, false)

        val sleepWeekModel = SleepManager.getDaySleep(date)
        LogUtils.d("getSleepData  ${sleepBeans.size}")
        LogUtils.d("getSleepData  ${sleepWeekModel}")
        LogUtils.d("getSleepDatalist  ${sleepBeans}")

        // These labels are written to the views at once. Nothing later in this method resets them
        // when the model is null, so they keep their earlier text.
        if (sleepWeekModel != null) {
            val totalSleep =
                sleepWeekModel.deepSleep + sleepWeekModel.lightSleep + sleepWeekModel.remSleep
            // Each label is a truncated share of deep plus light plus REM. Deep 120, light 240 and
            // REM 60 give a total of 420 and show 28%, 57% and 14%.
            mBind.tvDeepPro.text =
                "${(sleepWeekModel.deepSleep / (totalSleep).toFloat() * 100f).toInt()}%"
            mBind.tvLightPro.text =
                "${(sleepWeekModel.lightSleep / (totalSleep).toFloat() * 100f).toInt()}%"
            mBind.tvWakePro.text =
                "${(sleepWeekModel.remSleep / (totalSleep).toFloat() * 100f).toInt()}%"

            // Time asleep here counts deep and light only, not REM. For 450 minutes it prints
            // hours 07 and minutes 30, each padded to two digits.
            val electTotalSleep =
                sleepWeekModel.deepSleep + sleepWeekModel.lightSleep
            val asleepText =
                "${java.lang.String.format("%02d", electTotalSleep / 60)} " + "$hourUnit " + "${
                    java.lang.String.format("%02d", electTotalSleep % 60)
                } $minuteUnit"
            val deepText =
                "${java.lang.String.format("%02d", sleepWeekModel.deepSleep / 60)} " + "$hourUnit " + "${
                    java.lang.String.format("%02d", sleepWeekModel.deepSleep % 60)
                } $minuteUnit"
            val lightText =
                "${java.lang.String.format("%02d", sleepWeekModel.lightSleep / 60)} " + "$hourUnit " + "${
                    java.lang.String.format("%02d", sleepWeekModel.lightSleep % 60)
                } $minuteUnit"
            val remText =
                "${java.lang.String.format("%02d", sleepWeekModel.remSleep / 60)} " + "$hourUnit " + "${
                    java.lang.String.format("%02d", sleepWeekModel.remSleep % 60)
                } $minuteUnit"

            mBind.tvSleepTime.text = asleepText
            mBind.tvDeep.text = deepText
            mBind.tvLight.text = lightText
            mBind.tvWake.text = remText
        }

        // Pie slices and the stored texts need both the record list and the day model. Without
        // them the zero defaults after this block are used.
        if (sleepSetBean.isNotEmpty() && sleepWeekModel != null) {
            val totalTest = sleepWeekModel.lightSleep + sleepWeekModel.deepSleep
            val total =
                sleepWeekModel.lightSleep + sleepWeekModel.deepSleep + sleepWeekModel.remSleep
            val sleepGoal = SettingManager.getInstance().getSleepGoal()
            // Efficiency compares all three stages with the sleep goal. For example, 420 minutes
            // against a goal of 480 gives 87%.
            efficiencyText = "${(total.toFloat() / sleepGoal * 100).toInt()}%"
            // Counts deep and light only, and puts no spaces between numbers and units, unlike the
            // stage texts below.
            totalSleepText = java.lang.String.format("%02d", totalTest / 60) + hourUnit +
                    java.lang.String.format("%02d", totalTest % 60) + minuteUnit
            deepSleepText =
                "${java.lang.String.format("%02d", sleepWeekModel.deepSleep / 60)} " + "$hourUnit " + "${
                    java.lang.String.format("%02d", sleepWeekModel.deepSleep % 60)
                } $minuteUnit"
            lightSleepText =
                "${java.lang.String.format("%02d", sleepWeekModel.lightSleep / 60)} " + "$hourUnit " + "${
                    java.lang.String.format("%02d", sleepWeekModel.lightSleep % 60)
                } $minuteUnit"
            remSleepText =
                "${java.lang.String.format("%02d", sleepWeekModel.remSleep / 60)} " + "$hourUnit " + "${
                    java.lang.String.format("%02d", sleepWeekModel.remSleep % 60)
                } $minuteUnit"

            if (total > 0) {
                LogUtils.d("totaltotal${total}  ${sleepWeekModel.deepSleep}  ${deepSleepPercent}")
                // toInt() truncates, so the three values can add up to less than 100. When total
                // is 0, the percentages are set to 0.
                deepSleepPercent = (sleepWeekModel.deepSleep / total.toFloat() * 100).toInt()
                lightSleepPercent = (sleepWeekModel.lightSleep / total.toFloat() * 100).toInt()
                // For example, REM 2 of 420 gives 0.47, which truncates to 0 and is then raised to
                // 1 by the check below.
                awakeSleepPercent = (sleepWeekModel.remSleep / total.toFloat() * 100).toInt()
                // a non-zero value never shows as 0%
                if (sleepWeekModel.remSleep > 0 && awakeSleepPercent == 0) {
                    awakeSleepPercent = 1
                }
            } else {
                deepSleepPercent = 0
                lightSleepPercent = 0
                awakeSleepPercent = 0
            }

            // sleepTime sums the minutes of every slice added below except long type-0 records on
            // the last device branch. Each slice is a percent of a 1440-minute day, so a 90-minute
            // record becomes 6.25.
            var sleepTime = 0
            var datePrev: Date? = null
            sleepSetBean.forEachIndexed { index, sleepBean ->
                if (deviceType == "DEVICE_VEEPOO") {
                    // Timestamps are in seconds and are scaled to milliseconds here. The first
                    // record is compared with itself, so it never opens a gap.
                    val beanDate = Date(1000 * sleepBean.timestamp)
                    val lastDate = datePrev ?: beanDate
                    // fill gaps of more than five minutes between records
                    if (DateUtils.getMinutesBetween(beanDate, lastDate) > 5L) {
                        // Each minute of the gap adds one gray slice the size of the current
                        // record's duration. A 7-minute gap before a 10-minute record adds seven
                        // slices and 70 minutes to sleepTime.
                        val gap = DateUtils.getMinutesBetween(beanDate, lastDate).toInt()
                        for (step in 1..gap) {
                            sleepTime += sleepBean.duration
                            pieEntries.add(PieEntry(sleepBean.duration.toFloat() / 1440 * 100))
                            pieColors.add(
                                ContextCompat.getColor(
                                    OSportApplication.getContext(),
                                    R.color.gray_heart_color
                                )
                            )
                        }
                        LogUtils.d(
                            "\u5220\u9664sleepBean.date==" + DateUtils.getTimeDifference(
                                "$lastDate",
                                "$beanDate"
                            )
                        )
                    }
                    datePrev = beanDate
                }
                // Records of type 0 take the branches below. Every other type becomes a slice
                // colored by ColorUtils.getSleepStateColor and is counted in sleepTime.
                if (sleepBean.sleepType == 0) {
                    when (deviceType) {
                        "DEVICE_FUNDO", "DEVICE_YC", "DEVICE_ZH", "DEVICE_FITCLOUD", "DEVICE_CRP" -> {
                            LogUtils.d("\u9192\u6765\u65f6\u95f4\u4e0d\u8ba1\u5165\u7761\u7720")
                            // For these devices a type-0 record adds nothing while sleepTime is
                            // still 0, so such records before the first counted slice are dropped
                            // from the pie.
                            if (sleepTime != 0) {
                                sleepTime += sleepBean.duration
                                pieEntries.add(PieEntry(sleepBean.duration.toFloat() / 1440 * 100))
                                // && binds tighter than ||, so this reads (size > 1 && index == 1)
                                // || index == 0 || index == last. The first, second and last
                                // records are gray, and any others are yellow.
                                if (sleepSetBean.size > 1 && index == 1 || index == 0 || index == sleepSetBean.size - 1) {
                                    pieColors.add(
                                        ContextCompat.getColor(
                                            OSportApplication.getContext(),
                                            R.color.gray_heart_color
                                        )
                                    )
                                } else {
                                    pieColors.add(
                                        ContextCompat.getColor(
                                            OSportApplication.getContext(),
                                            R.color.yellow_sleep_color
                                        )
                                    )
                                }
                            }
                        }

                        else -> {
                            // Other devices always draw a type-0 record. Over 90 minutes it is
                            // gray and left out of sleepTime; at 90 or fewer it is colored and
                            // counted.
                            pieEntries.add(PieEntry(sleepBean.duration.toFloat() / 1440 * 100))
                            if (sleepBean.duration > 90) {
                                pieColors.add(
                                    ContextCompat.getColor(
                                        OSportApplication.getContext(),
                                        R.color.gray_heart_color
                                    )
                                )
                            } else {
                                sleepTime += sleepBean.duration
                                pieColors.add(ColorUtils.getSleepStateColor(sleepBean.sleepType))
                            }
                            LogUtils.d("pieDatas==3=" + sleepBean.duration.toFloat())
                        }
                    }
                } else {
                    sleepTime = sleepBean.duration + sleepTime
                    pieEntries.add(PieEntry(sleepBean.duration.toFloat() / 1440 * 100))
                    pieColors.add(ColorUtils.getSleepStateColor(sleepBean.sleepType))
                }
            }
            // Remainder of the day in gray. With sleepTime 480 this slice is (1440 - 480) / 1440 *
            // 100, about 66.7.
            pieEntries.add(PieEntry((1440f - sleepTime) / 1440 * 100))
            pieColors.add(
                ContextCompat.getColor(
                    OSportApplication.getContext(),
                    R.color.gray_heart_color
                )
            )
            LogUtils.d("pieDatas==$sleepTime $pieEntries")

            // Bed time comes from the first record in sleepBeans whose type is not 0, or from the
            // first record if every type is 0.
            var minBean = sleepBeans.first()
            for (sleepBean in sleepBeans) {
                if (sleepBean.sleepType != 0) {
                    minBean = sleepBean
                    break
                }
            }
            val cal_2 = Calendar.getInstance()
            cal_2.setTimeInMillis(minBean.timestamp * 1000L)
            val startHour = cal_2.get(Calendar.HOUR_OF_DAY)
            val startMinute = cal_2.get(Calendar.MINUTE)
            // Minutes since midnight map to degrees clockwise, and the -90 moves midnight to the
            // top of the pie. For example, 23:00 gives 1380 / 1440 * 360 - 90 = 255.
            val startHourMinutes = startHour * 60
            // the pie chart starts at the time of day of the first asleep record
            rotationAngle = (startHourMinutes + startMinute) / 1440.0f * 360.0f - 90.0f
            // For this device the angle comes from the first non-zero record of sleepSetBean
            // instead, while bedTimeText below still uses the time from sleepBeans.
            if (deviceType == "DEVICE_OPLAYER") {
                var minBeans = sleepSetBean.first()
                for (sleepBean in sleepSetBean) {
                    if (sleepBean.sleepType != 0) {
                        minBeans = sleepBean
                        break
                    }
                }
                Calendar.getInstance()
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(minBeans.timestamp * 1000L)
                rotationAngle =
                    (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / 1440.0f * 360.0f - 90.0f
            }

            LogUtils.d("startrotationAngle $rotationAngle  ++$startHour  ++$startMinute")

            bedTimeText =
                java.lang.String.format("%02d", startHour) + ":" + java.lang.String.format(
                    "%02d", startMinute
                )

            // The wake time is taken from the last record of sleepBeans.
            val endBean = sleepBeans.last()

            // Adds the deep and light minutes to the bed time, counted as minutes past midnight.
            // For bed hours of 21 or later, the minutes left until midnight are subtracted
            // instead. Bed at 22:30 with 420 minutes gives 420 - 60 - 30 = 330, shown as 05:30.
            // Bed at 01:15 with 420 gives 420 + 60 + 15 = 495, shown as 08:15.
            val endSleepTime = if (startHour > 20) {
                sleepWeekModel.deepSleep + sleepWeekModel.lightSleep - (23 * 60 - startHourMinutes) - (60 - startMinute)
            } else {
                sleepWeekModel.deepSleep + sleepWeekModel.lightSleep + startHourMinutes + startMinute
            }
            cal_2.setTimeInMillis(endBean.timestamp * 1000L)
            var endTimeHour = cal_2.get(Calendar.HOUR_OF_DAY)
            val endTimeMinute = cal_2.get(Calendar.MINUTE)
            val currentDeviceType = CommonHelpers.getLogTag()
            // If the last record has a non-zero type, the night ends at that record's start plus
            // its duration, except on DEVICE_FITCLOUD, which uses endSleepTime. A type-0 last
            // record gives its own start time, one minute later on DEVICE_VEEPOO.
            val totalSleepTime: String = if (endBean.sleepType != 0) {
                if (currentDeviceType == "DEVICE_FITCLOUD") {
                    java.lang.String.format("%02d", endSleepTime / 60) + ":" +
                            java.lang.String.format("%02d", endSleepTime % 60)
                } else {
                    val startMillis = DateUtils.parseTimeMillis(
                        "$endTimeHour:$endTimeMinute",
                        SimpleDateFormat("HH:mm", Locale.getDefault())
                    )
                    // duration is in minutes, so a last record at 06:10 lasting 20 gives 06:30.
                    val lastFreTime = endBean.duration * 60000 + startMillis
                    val datefinal = Date(lastFreTime)
                    SimpleDateFormat("HH:mm").format(datefinal)
                }
            } else if (cal_2.getTime() == null) {
                "00 : 00"
            } else if (deviceType == "DEVICE_VEEPOO") {
                val endTimeMinuteTest: Int
                // Minute 59 rolls over into the next hour: 06:59 becomes 07:00, and 06:30 becomes
                // 06:31.
                if (endTimeMinute > 58) {
                    endTimeHour++
                    endTimeMinuteTest = 0
                } else {
                    endTimeMinuteTest = endTimeMinute + 1
                }
                java.lang.String.format("%02d", endTimeHour) + ":" +
                        java.lang.String.format("%02d", endTimeMinuteTest)
            } else {
                java.lang.String.format("%02d", endTimeHour) + ":" +
                        java.lang.String.format("%02d", endTimeMinute)
            }
            wakeTimeText = totalSleepTime
            // The bar chart and the naps are redrawn on both paths. The return keeps the zero
            // defaults below from overwriting the values just computed.
            updateBarChart()
            loadNaps()
            return
        }
        // With no usable data, the texts and percentages are set to zero, and the pie lists stay
        // empty after the clear at the top of the method.
        totalSleepText = "0 $hourUnit" + " 0 $minuteUnit"
        efficiencyText = "0%"
        bedTimeText = "00 : 00"
        wakeTimeText = "00 : 00"
        lightSleepText = "0 $hourUnit" + " 0 $minuteUnit"
        deepSleepText = "0 $hourUnit" + " 0 $minuteUnit"
        remSleepText = "0 $hourUnit" + " 0 $minuteUnit"

        // Reset percentages when no data
        deepSleepPercent = 0
        lightSleepPercent = 0
        awakeSleepPercent = 0
        updateBarChart()
        loadNaps()
    }

    /**
     * Queries the nap window through a blocking database call and shows the result in a new
     * single-column adapter on every call.
     */
    fun loadNaps() {
        val list = ArrayList<NapItem>()
        val c = Calendar.getInstance()
        val year = DateUtils.getYear(selectedDate)
        // Calendar months start at 0, so the value from DateUtils is lowered by one.
        val month = DateUtils.getMonth(selectedDate) - 1
        val day = DateUtils.getDay(selectedDate)
        // naps from 19:00 of the previous day to the end of the selected day
        c.set(year, month, day - 1, 19, 0)
        // Calendar is lenient by default, so on the first of a month the day value 0 rolls back to
        // the last day of the previous month. Both bounds are epoch seconds.
        val start = c.time.time / 1000
        c.set(year, month, day, 23, 59, 59)
        val end = c.time.time / 1000
        // The window and the empty list go to NapQueryTransaction. The list is handed to the
        // adapter only after this blocking call returns.
        DbManager.db.writeBlocking(
            NapQueryTransaction(
                start,
                end,
                this,
                list
            )
        )

        mBind.rcPresleeps.layoutManager = GridLayoutManager(context, 1)
        val adapter = PreSleepDayAdapter(list, textColor)
        mBind.rcPresleeps.adapter = adapter
    }

    /**
     * Stores the chosen pre-sleep states against midnight of selectedDate in epoch seconds. The
     * model is built first, but nothing is written when the user is not logged in.
     */
    fun saveSleepState() {
        val sleepState = SleepStateModel()
        val date = selectedDate
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        // Hour, minute and second are cleared, and the leftover milliseconds vanish in the
        // division by 1000, so every save for one day carries the same date key.
        sleepState.date = calendar.time.time / 1000
        if (selectedStates.isNotEmpty()) {
            sleepState.states = selectedStates
        }
        if (selectedStateIndex != -1) {
            sleepState.state = selectedStateIndex
        }
        sleepState.userId = userId

        if (!RealmUpdateHelper.getInstance().isLogin()) {
            return
        }

        DbManager.db.writeBlocking(SleepStateSaveTransaction(this, sleepState))
    }

    override fun onValueSelected(entry: Entry, h: Highlight?) {
    }

    /**
     * The subscription is sticky, so the last TodayDate event posted before onStart is delivered
     * on registration. POSTING runs the handler on the poster's thread, and the handler updates
     * views directly. Other event types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent) {
        if (event.type == "TodayDate") {
            selectedDate = event.value as Date
            selectedDate = DateUtils.getPreviousDay(selectedDate)
            mBind.timeBar.setDayTime(selectedDate)
            // The time bar always ends at yesterday relative to now, whatever date the event
            // carries.
            mBind.timeBar.setDayEndTime(DateUtils.getPreviousDay(Date()))

            // loadSleepData fills the fields that updatePieChart then shows. Reversing the two
            // calls would show the previous day's values.
            loadSleepData(selectedDate)
            updatePieChart()
        }
    }

    override fun onNothingSelected() {
    }

    /**
     * Binds one nap per row from the list given at construction, and never changes that list.
     */
    class PreSleepDayAdapter(
        listData: ArrayList<NapItem>, globalTextColor: String
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val listData: List<NapItem> = listData
        val textColor: String = globalTextColor

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_day_naps, parent, false)
            return PreSleepViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // onCreateViewHolder only creates PreSleepViewHolder, so this cast holds for every
            // row.
            val preSleepViewHolder = holder as PreSleepViewHolder
            val sleepDayBean: NapItem = listData[position]
            val hour = sleepDayBean.hour.toString()
            preSleepViewHolder.mNapsHourValue.setText(hour)
            val min = sleepDayBean.minute.toString()
            preSleepViewHolder.mNapsMinutesValue.setText(min)
            preSleepViewHolder.mNapsTime.setText(sleepDayBean.time)
            // When no theme color is set, the texts keep their layout color.
            if (textColor != "") {
                preSleepViewHolder.mNapsHour.setTextColor(ColorUtils.parseColor(textColor))
                preSleepViewHolder.mNapsHourValue.setTextColor(ColorUtils.parseColor(textColor))
                preSleepViewHolder.mNapsMin.setTextColor(ColorUtils.parseColor(textColor))
                preSleepViewHolder.mNapsMinutesValue.setTextColor(ColorUtils.parseColor(textColor))
                preSleepViewHolder.mNapsTime.setTextColor(ColorUtils.parseColor(textColor))
            }
        }

        override fun getItemCount(): Int {
            return listData.size
        }

        /**
         * Looks up the five nap text views once per holder, so binding does no view lookups.
         */
        inner class PreSleepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mNapsHour: ThemeTextView
            val mNapsHourValue: ThemeTextView
            val mNapsMin: ThemeTextView
            val mNapsMinutesValue: ThemeTextView
            val mNapsTime: ThemeTextView

            init {
                mNapsHour = itemView.findViewById(R.id.tv_naps_hour)
                mNapsHourValue = itemView.findViewById(R.id.tv_naps_hour_value)
                mNapsMin = itemView.findViewById(R.id.tv_naps_min)
                mNapsMinutesValue = itemView.findViewById(R.id.tv_naps_min_value)
                mNapsTime = itemView.findViewById(R.id.tv_naps_time)
            }
        }
    }

    /**
     * Builds seven stacked bars of deep, light and REM minutes ending on selectedDate. It reuses
     * the chart's existing data set when there is one, and only the first call creates it.
     */
    fun updateBarChart() {
        // 颜色
        val colors = ArrayList<Int>()
        val weekStart = arrayOfNulls<String>(8)
        barEntries = ArrayList()

        var index = 0f
        // i runs from 1 to 7 and reads 6 down to 0 days before selectedDate, so bar 0 is the
        // oldest day and bar 6 is selectedDate itself.
        for (i in 1 until 8) {
            val weekStartDate = DateUtils.getDaysBefore(7 - i, selectedDate)
            LogUtils.d("weekStartDateweekStartDate=$weekStartDate")
            val bean = SleepManager.getDaySleep(weekStartDate)
            if (bean != null) {
                if (bean.deepSleep.toFloat() + bean.lightSleep + bean.remSleep > maxSleepMinutes) {
                    maxSleepMinutes = bean.deepSleep.toFloat() + bean.lightSleep + bean.remSleep
                }
                barEntries.add(
                    BarEntry(
                        index, floatArrayOf(
                            bean.deepSleep.toFloat(),
                            bean.lightSleep.toFloat(),
                            bean.remSleep.toFloat()
                        )
                    )
                )
            } else {
                // A day without a model still gets an empty stack, so every day keeps its x
                // position.
                barEntries.add(BarEntry(index, floatArrayOf()))
            }
            index += 1f
        }

        val dates = ArrayList<Date>()
        var weekStart_ = selectedDate
        // Labels are filled from slot 6 backwards as day/month, for example 5/3, matching the bar
        // order. Slot 7 stays blank for the eighth label.
        for (i in 0 until 7) {
            dates.add(weekStart_)
            weekStart[6 - i] =
                "${DateUtils.getDay(weekStart_)}/${DateUtils.getMonth(weekStart_)}"
            weekStart_ = DateUtils.getPreviousDay(weekStart_)
        }
        LogUtils.d("weekStart==${weekStart_}")
        weekStart[7] = ""

        // The stack colors follow the order of the entry values: deep, light, REM.
        colors.add(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                R.color.deepblue_sleep_color
            )
        )
        colors.add(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                R.color.blue_sleep_color
            )
        )
        colors.add(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                R.color.yellow_sleep_color
            )
        )

        val chart = mBind.bcSleepDayLastSevenDay
        chart.setOnChartValueSelectedListener(this)
        chart.setTouchEnabled(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setDragEnabled(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false

        val xAxis = androidx.health.connect.client.records.SharedHelpers.setUpBarChart(chart, 7, false, false, "barChart.xAxis")
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        // Eight labels over the range -0.5 to 7 cover the seven bars plus the blank slot.
        xAxis.labelCount = 8
        xAxis.axisMaximum = 7.0f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = LabelValueFormatter(weekStart, 5)
        //详情界面x轴字体颜色设置
        if (getglobalTextColor1() != "") {
            val color = getglobalTextColor1()
            xAxis.textColor = if (color != "" && !TextUtils.isEmpty(color)) Color.parseColor(color)
            else Color.WHITE
            val color1 = getglobalTextColor1()
            xAxis.axisLineColor = if (color1 != "" && !TextUtils.isEmpty(color1)) Color.parseColor(color1)
            else Color.WHITE
        }

        val axisLeft = chart.axisLeft
        axisLeft.isEnabled = true
        axisLeft.axisMinimum = -0.5f
        // The axis runs from -0.5 to maxSleepMinutes, so the tallest day seen so far fits under
        // the top.
        axisLeft.axisMaximum = maxSleepMinutes
        axisLeft.setLabelCount(2, false)
        axisLeft.enableGridDashedLine(5.0f, 5.0f, 0f)
        axisLeft.valueFormatter = AxisValueFormatter(8)
        if (getglobalTextColor1() != "") {
            val color = getglobalTextColor1()
            axisLeft.textColor = if (color != "" && !TextUtils.isEmpty(color)) Color.parseColor(color)
            else Color.WHITE
            val gridColor = getThemeColor()?.lineColor
            axisLeft.gridColor =
                if (gridColor != null && gridColor != "" && !TextUtils.isEmpty(gridColor)) Color.parseColor(gridColor)
                else ContextCompat.getColor(OSportApplication.getContext(), com.just.agentweb.R.color.white)
            // 0 is a fully transparent color, which hides the left axis line.
            axisLeft.axisLineColor = 0
        }

        chart.legend.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        (chart.data as? BarData)?.barWidth = 0.4f
        chart.setOnChartValueSelectedListener(BarValueSelectedListener(this))
        chart.invalidate()

        val barChart = mBind.bcSleepDayLastSevenDay
        val yVals1 = barEntries
        // Later calls swap the new values into the existing set and keep its colors.
        if (barChart.data != null && (barChart.data as BarData).dataSetCount > 0) {
            val set1 = (barChart.data as BarData).getDataSetByIndex(0)
            (set1 as BarDataSet).setValues(yVals1)
            (barChart.data as BarData).notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(yVals1, "")
            set1.colors = colors
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = androidx.health.connect.client.records.SharedHelpers.barData(dataSets)
            data.barWidth = 0.5f
            barChart.setData(data)
        }
        for (set in (barChart.data as BarData).dataSets) {
            (set as BarDataSet).setDrawValues(false)
        }
        barChart.setFitBars(true)
        barChart.invalidate()
    }

    /**
     * Puts the values stored by loadSleepData on the views and rebuilds the pie as a full disc
     * with no hole, labels or touch rotation, turned by rotationAngle.
     */
    fun updatePieChart() {
        mBind.tvTotalSleep.text = totalSleepText
        mBind.sleepEfficiency.text = efficiencyText
        mBind.bedtime.text = bedTimeText
        mBind.wakeUpTime.text = wakeTimeText
        mBind.tvLightTime.text = lightSleepText
        mBind.tvDeepTime.text = deepSleepText
        mBind.tvRemTime.text = remSleepText
        // awakeSleepPercent holds the REM share and fills the REM label.
        mBind.tvDeepPercent.text = "$deepSleepPercent%"
        mBind.tvLightPercent.text = "$lightSleepPercent%"
        mBind.tvRemPercent.text = "$awakeSleepPercent%"

        val dataSet = PieDataSet(pieEntries, "")
        dataSet.colors = pieColors
        val data = PieData(dataSet)
        data.setDrawValues(false)
        val description = Description()
        description.text = ""
        mBind.sleepPicChart.setDescription(description)
        mBind.sleepPicChart.setHoleRadius(0f)
        mBind.sleepPicChart.setData(data)
        mBind.sleepPicChart.setTransparentCircleRadius(0f)
        mBind.sleepPicChart.setDrawCenterText(false)
        mBind.sleepPicChart.setDrawEntryLabels(false)
        mBind.sleepPicChart.setUsePercentValues(false)
        mBind.sleepPicChart.setRotationEnabled(false)
        mBind.sleepPicChart.setDrawHoleEnabled(false)
        val legend = mBind.sleepPicChart.legend
        mBind.sleepPicChart.setRotationAngle(rotationAngle)
        legend.isEnabled = false
        mBind.sleepPicChart.invalidate()
    }

    /**
     * Registration follows onStart and onStop, so events arrive only while the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }
}
