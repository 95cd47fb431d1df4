/*
 * Shows a four-week running plan as four lists of seven day rows, one row per day from Monday to
 * Sunday. initView colours the toolbar, week cards and background from the theme, then calls
 * initData to create the row lists and initWeekPlans to fill them. initWeekPlans reads the stored
 * start time, weekday bitmask, distance goal and reminder time from SpUtils. It writes each row's
 * month, day, training flag and distance into the same list objects, which are then handed to one
 * PlanDayAdapter per week. It also queries and logs the sport records from the start time up to
 * the Monday 21 days after the start week's Monday. initData must run before initWeekPlans,
 * because the lists are lateinit and are changed in place.
 */
package com.dradanor.orunningplus.function.plan.detail

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.PlanDayItemBean
import com.dradanor.orunningplus.databinding.ActivityPlanDetailBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.utils.parseColor
import config.SportConfig
import res.StringIds
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger
import java.util.Calendar
import java.util.Date

class PlanDetailActivity : BaseActivity<ActivityPlanDetailBinding>() {

    /**
     * Each weekList holds the seven rows of one plan week. initData creates them, initWeekPlans
     * rewrites their fields in place, and initView passes these same list objects to the adapters,
     * so the adapters receive the computed values.
     */
    lateinit var weekList1: ArrayList<PlanDayItemBean>
    lateinit var weekList2: ArrayList<PlanDayItemBean>
    lateinit var weekList3: ArrayList<PlanDayItemBean>
    lateinit var weekList4: ArrayList<PlanDayItemBean>

    /**
     * Read once when the activity object is constructed; it is 0 when nothing is stored.
     */
    private var curr_distance_unit = SpUtils.getInt("CURR_UNIT", 0)
    /**
     * Read once at construction, not on each initWeekPlans call, so a goal stored later only shows
     * in a new instance. initWeekPlans maps 0, 1 and any other value to sportDistance 1, 3 and 5.
     */
    val selectedWeeksKmGoal = SpUtils.getInt("select_weeks_km_goals", 0)
    /**
     * It stays 0 until initWeekPlans sets it, and that happens before any row is written.
     */
    var sportDistance = 0

    // Checks whether bit i of the weekday mask is set (bit 0 = Sunday ... bit 6 = Saturday)
    fun isBitSet(i : Int, integer: Int): Boolean {
        // shr and and are infix calls of equal precedence, evaluated left to right, so this is
        // (integer shr i) and 1. Example: mask 42 (binary 101010) with i = 3 gives 42 shr 3 = 5
        // and 5 and 1 = 1, so Wednesday is set. With i = 2 it gives 10 and 1 = 0, so Tuesday is
        // not set.
        return 1 == (integer shr i and 1)
    }

    /**
     * Fills weekList1 to weekList4 in place. Each list needs at least seven entries, because every
     * loop writes indexes 0 to 6, and initData must have run first or the lateinit access throws.
     * Every row is first reset to a rest day. It becomes a training day when the stored weekday
     * bit matching its day of week is set. All four weeks use the same mask and the same
     * sportDistance.
     */
    fun initWeekPlans() {
        Date()

        val kmdistanceunit = StringIds.kmdistanceunit
        val kmTarget = OSportApplication.getContext().resources.getString(kmdistanceunit)
        val imdistanceunit = StringIds.imdistanceunit
        val miTarget = OSportApplication.getContext().resources.getString(imdistanceunit)
        // Example: a stored goal of 1 gives sportDistance 3 on every row. A value such as 2, or a
        // negative value, falls to the else branch and gives 5.
        when (selectedWeeksKmGoal) {
            0 -> {
                sportDistance = 1
            }
            1 -> {
                sportDistance = 3
            }
            else -> {
                sportDistance = 5
            }
        }
        val cal: Calendar = Calendar.getInstance()
        // The stored start is a Long converted to its decimal text before parseDate reads it. When
        // nothing is stored, the default 0L is parsed as "0".
        cal.time = DateHelper.dateUtils.parseDate(SpUtils.getLong("training_start_time", 0L).toString())
        cal.firstDayOfWeek = Calendar.MONDAY
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday whatever firstDayOfWeek is. Only
        // the Monday-relative arithmetic below depends on the MONDAY setting.
        val currDayOfWeek = cal[Calendar.DAY_OF_WEEK]
        // Moves to the Monday of the start week. Example: a Wednesday (4) moves by 2 - 4 = -2
        // days. A Sunday (1) moves back 6 days, to the Monday before it. The time of day from the
        // parsed start is kept.
        cal.add(Calendar.DAY_OF_MONTH, -((currDayOfWeek - cal.firstDayOfWeek + 7) % 7))


        // 21 more days from the start week's Monday reach the Monday three weeks later. Example: a
        // start on a Wednesday moves back 2 days to Monday, then forward 21 days, ending 19 days
        // after the start. The time of day is the start's time.
        cal.add(Calendar.DAY_OF_MONTH, 21)
        val beforeTime = cal.time

        // The lower bound of the record query is the start instant itself, not the Monday, so days
        // of the start week before the start are not covered.
        val currentTime = DateHelper.dateUtils.parseDate(SpUtils.getLong("training_start_time", 0L).toString())

        SportConfig.logger.reset()
        // The repository result is cast to java.util.ArrayList, so the query must return that type
        // or the cast throws ClassCastException.
        val sportModels: java.util.ArrayList<SportModel> =
             BPRepository.querySportModels(currentTime, beforeTime) as java.util.ArrayList<SportModel>

        // The records are only logged here. The total is truncated to an Int for the log line, and
        // nothing from them reaches the rows.
        for (weeksport in sportModels) {

            weeksport.getTotal()
            weeksport.getDistance()
            weeksport.getCalorie()
            val mTotalSteps = weeksport.getTotal().toInt()

            Logger.log("视图数据weeksports= $weeksport +$mTotalSteps ")
        }
        // With the default 0 no bit is set, so every row in all four weeks stays a rest day.
        var selectedWeekDays = SpUtils.getInt("select_weeks_date", 0)
        // Bit 0 is Sunday and bit 6 is Saturday. This matches day2 in the loops below, which is
        // DAY_OF_WEEK minus 1.
        var sun = isBitSet(0,selectedWeekDays)
        var mon = isBitSet(1,selectedWeekDays)
        var tues = isBitSet(2,selectedWeekDays)
        var wednes = isBitSet(3,selectedWeekDays)
        var thurs = isBitSet(4,selectedWeekDays)
        var fri = isBitSet(5,selectedWeekDays)
        var sat = isBitSet(6,selectedWeekDays)

        val calendar: Calendar = Calendar.getInstance()
        val calendar2: Calendar = Calendar.getInstance()
        val calendar3: Calendar = Calendar.getInstance()
        val calendar4: Calendar = Calendar.getInstance()

        // The reminder hour (default 8) and minute (default 0) are added to the start before its
        // date is taken. Example: a start at 20:00 plus 8 hours lands at 04:00 the next day, and
        // that later day then picks the plan's week.
        calendar.time = DateHelper.dateUtils.parseDate(SpUtils.getLong("training_start_time", 0L).toString())
        calendar.add(Calendar.HOUR, SpUtils.getInt("reminder_time_plan_hour",8))
        calendar.add(Calendar.MINUTE, SpUtils.getInt("reminder_time_plan_minute",0))

        calendar2.time = (calendar.time)
        // Only the date of calendar is kept, so the day steps below begin at midnight. The copy on
        // the line above is replaced here.
        calendar2.time = DateUtils.truncateToDay(calendar.time)
        // The rows are the plan's weeks, Monday to Sunday as PlanDayAdapter labels them, from the
        // Monday of the start week (as cal above). Each loop adds one day before reading, so the
        // anchor is the day before that Monday; calendar3, calendar4 and calendar5 start 7, 14 and
        // 21 days after it.
        calendar2.add(Calendar.DAY_OF_MONTH, Calendar.MONDAY - calendar2[Calendar.DAY_OF_WEEK] - 1)
        // calendar3 copies calendar2 after it has moved. Example: for a Wednesday, MONDAY - 4 - 1
        // = 2 - 5 = -3 moves calendar2 to the Sunday before that week. calendar3 is then the
        // Sunday one week later, and the next line adds those 7 days.
        calendar3.time = (calendar2.time)
        calendar3.add(Calendar.DAY_OF_MONTH, 7)
        calendar4.time =(calendar3.time)
        calendar4.add(Calendar.DAY_OF_MONTH, 7)
        // calendar5 is the third copy, 21 days after calendar2's anchor, and it drives weekList4.
        val calendar5: Calendar = Calendar.getInstance()
        calendar5.time = calendar4.time
        calendar5.add(Calendar.DAY_OF_MONTH, 7)
        val calendar6: Calendar = Calendar.getInstance()
        calendar6.time = DateUtils.toStartOfDay(calendar.time)
        calendar6.add(Calendar.HOUR, SpUtils.getInt("reminder_time_plan_hour",8))
        calendar6.add(Calendar.MINUTE, SpUtils.getInt("reminder_time_plan_minute",0))

        // The loop writes indexes 0 to 6 of weekList1, so the list must hold at least seven rows.
        val week1 = 7
        // Row i is the i-th day of the week, Monday first.
        for (i in 0 until week1) {
            // The day is advanced before it is read, so row 0 is the day after the anchor and row
            // 6 is six days after that.
            calendar2.add(Calendar.DAY_OF_MONTH, 1)
            val day = calendar2[Calendar.DAY_OF_WEEK]
            // day2 maps DAY_OF_WEEK 1 to 7 onto 0 to 6. Example: Monday (2) becomes 1, which is
            // the bit index of Monday in isBitSet.
            val day2 = day - 1

            // These fields are written for every row before the weekday checks. Calendar.MONTH
            // counts from 0, so the +1 turns January into 1.
            weekList1[i].index = (i)
            val currentDate = Date()
            val currentTime = DateHelper.dateUtils.format(calendar2.time)
            weekList1[i].month = calendar2[Calendar.MONTH] + 1

            weekList1[i].day = calendar2[Calendar.DAY_OF_MONTH]

            // Every row starts as a rest day. Only a matching weekday block below sets isTrain
            // back to true.
            weekList1[i].isTrain= (false)
            weekList1[i].sportDistance= (sportDistance)

            //训练日需要做的事情

            //跑步日训练
            if (mon) {

                calendar.let {
                    // day2 has one value per row, so at most one of the seven blocks matches. The
                    // matching block writes the same index, month, day and distance again and sets
                    // isTrain. The net result is isTrain = isBitSet(day2, mask). Example: mask 42
                    // and a Monday row give day2 = 1, which is set, so the row is a training day.
                    if (mon && day2 == 1) {
                        weekList1[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar2.time)
                        weekList1[i].month = calendar2[Calendar.MONTH] + 1

                        weekList1[i].day = calendar2[Calendar.DAY_OF_MONTH]

                        weekList1[i].isTrain= (true)
                        weekList1[i].sportDistance= (sportDistance)
                    }
                }

            }
            if (tues) {
                calendar.let {

                    if (tues && day2 == 2) {
                        weekList1[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar2.time)
                        weekList1[i].month = calendar2[Calendar.MONTH] + 1

                        weekList1[i].day = calendar2[Calendar.DAY_OF_MONTH]

                        weekList1[i].isTrain= (true)
                        weekList1[i].sportDistance= (sportDistance)
                    }
                }
            }
            if (wednes) {
                calendar.let {
                    if (wednes && day2 == 3) {
                        weekList1[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar2.time)
                        weekList1[i].month = calendar2[Calendar.MONTH] + 1

                        weekList1[i].day = calendar2[Calendar.DAY_OF_MONTH]

                        weekList1[i].isTrain= (true)
                        weekList1[i].sportDistance= (sportDistance)
                    }
                }
            }
            if (thurs) {
                calendar.let {
                    if (thurs && day2 == 4) {
                        weekList1[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar2.time)
                        weekList1[i].month = calendar2[Calendar.MONTH] + 1

                        weekList1[i].day = calendar2[Calendar.DAY_OF_MONTH]

                        weekList1[i].isTrain= (true)
                        weekList1[i].sportDistance= (sportDistance)
                    }
                }
            }
            if (fri) {
                calendar.let {
                    if (fri && day2 == 5) {
                        weekList1[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar2.time)
                        weekList1[i].month = calendar2[Calendar.MONTH] + 1

                        weekList1[i].day = calendar2[Calendar.DAY_OF_MONTH]

                        weekList1[i].isTrain= (true)
                        weekList1[i].sportDistance= (sportDistance)
                    }
                }
            }
            if (sat) {
                calendar.let {
                    if (sat && day2 == 6) {
                        weekList1[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar2.time)
                        weekList1[i].month = calendar2[Calendar.MONTH] + 1
                        weekList1[i].day = calendar2[Calendar.DAY_OF_MONTH]

                        weekList1[i].isTrain= (true)
                        weekList1[i].sportDistance= (sportDistance)
                    }
                }
            }
            if (sun) {
                calendar.let {
                    // Sunday is day2 = 0, bit 0 of the mask, and it is the seventh row of the
                    // week.
                    if (sun && day2 == 0) {
                        weekList1[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar2.time)
                        weekList1[i].month = calendar2[Calendar.MONTH] + 1
                        weekList1[i].day = calendar2[Calendar.DAY_OF_MONTH]

                        weekList1[i].isTrain= (true)
                        weekList1[i].sportDistance= (sportDistance)
                    }

                }
            }

        }
        val week2 = 7

        // Same seven-row loop as week one, driven by calendar3 and writing weekList2.
        for (i in 0 until week2) {
            // Same scheme as week one, anchored 7 days later.
            calendar3.add(Calendar.DAY_OF_MONTH, 1)
            val day = calendar3[Calendar.DAY_OF_WEEK]
            val day2 = day - 1

            // Logs the seven weekday flags and day2 for each second-week row.
            Logger.log("输出sun && day222 == 1" + mon + tues + wednes + thurs + fri + sat + sun + "+" + day2)

            // The reset and the seven weekday blocks below follow the week-one scheme, reading
            // calendar3 instead of calendar2.
            weekList2[i].index= (i)
            val currentDate = Date()
            val currentTime = DateHelper.dateUtils.format(calendar3.time)
            weekList2[i].month= (calendar3[Calendar.MONTH] + 1)
            weekList2[i].day= (calendar3[Calendar.DAY_OF_MONTH])

            weekList2[i].isTrain= (false)
            weekList2[i].sportDistance= (sportDistance)

            //训练日需要做的事情

            //跑步日训练
            if (mon) {

                calendar.let {
                    if (mon && day2 == 1) {
                        weekList2[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar3.time)
                        weekList2[i].month=(calendar3[Calendar.MONTH] + 1)

                        weekList2[i].day=(calendar3[Calendar.DAY_OF_MONTH])

                        weekList2[i].isTrain=(true)
                        weekList2[i].sportDistance=(sportDistance)
                    }
                }

            }
            if (tues) {
                calendar.let {

                    if (tues && day2 == 2) {
                        weekList2[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar3.time)
                        weekList2[i].month=(calendar3[Calendar.MONTH] + 1)

                        weekList2[i].day=(calendar3[Calendar.DAY_OF_MONTH])

                        weekList2[i].isTrain=(true)
                        weekList2[i].sportDistance=(sportDistance)
                    }

                }

            }
            if (wednes) {
                calendar.let {
                    if (wednes && day2 == 3) {
                        weekList2[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar3.time)
                        weekList2[i].month= (calendar3[Calendar.MONTH] + 1)

                        weekList2[i].day= (calendar3[Calendar.DAY_OF_MONTH])

                        weekList2[i].isTrain= (true)
                        weekList2[i].sportDistance= (sportDistance)
                    }
                }

            }
            if (thurs) {
                calendar.let {
                    if (thurs && day2 == 4) {
                        weekList2[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar3.time)
                        weekList2[i].month=(calendar3[Calendar.MONTH] + 1)

                        weekList2[i].day=(calendar3[Calendar.DAY_OF_MONTH])

                        weekList2[i].isTrain=(true)
                        weekList2[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (fri) {
                calendar.let {
                    if (fri && day2 == 5) {
                        weekList2[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar3.time)
                        weekList2[i].month=(calendar3[Calendar.MONTH] + 1)

                        weekList2[i].day=(calendar3[Calendar.DAY_OF_MONTH])

                        weekList2[i].isTrain=(true)
                        weekList2[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (sat) {
                calendar.let {
                    if (sat && day2 == 6) {
                        weekList2[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar3.time)
                        weekList2[i].month=(calendar3[Calendar.MONTH] + 1)
                        weekList2[i].day=(calendar3[Calendar.DAY_OF_MONTH])

                        weekList2[i].isTrain=(true)
                        weekList2[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (sun) {
                calendar.let {
                    if (sun && day2 == 0) {
                        weekList2[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar3.time)
                        weekList2[i].month=(calendar3[Calendar.MONTH] + 1)
                        weekList2[i].day=(calendar3[Calendar.DAY_OF_MONTH])

                        weekList2[i].isTrain=(true)
                        weekList2[i].sportDistance=(sportDistance)
                    }
                }
            }

        }
        val week3 = 7
        // Same seven-row loop, driven by calendar4 and writing weekList3.
        for (i in 0 until week3) {
            // Same scheme as week one, anchored 14 days later.
            calendar4.add(Calendar.DAY_OF_MONTH, 1)
            val day = calendar4[Calendar.DAY_OF_WEEK]
            val day2 = day - 1

            weekList3[i].index=(i)
            val currentDate = Date()
            val currentTime = DateHelper.dateUtils.format(calendar4.time)
            weekList3[i].month=(calendar4[Calendar.MONTH] + 1)

            weekList3[i].day=(calendar4[Calendar.DAY_OF_MONTH])

            weekList3[i].isTrain=(false)
            weekList3[i].sportDistance=(sportDistance)

            //训练日需要做的事情

            //跑步日训练
            if (mon) {

                calendar.let {
                    if (mon && day2 == 1) {
                        weekList3[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar4.time)
                        weekList3[i].month=(calendar4[Calendar.MONTH] + 1)

                        weekList3[i].day=(calendar4[Calendar.DAY_OF_MONTH])

                        weekList3[i].isTrain=(true)
                        weekList3[i].sportDistance=(sportDistance)
                    }
                }

            }
            if (tues) {
                calendar.let {

                    if (tues && day2 == 2) {
                        weekList3[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar4.time)
                        weekList3[i].month=(calendar4[Calendar.MONTH] + 1)

                        weekList3[i].day=(calendar4[Calendar.DAY_OF_MONTH])

                        weekList3[i].isTrain=(true)
                        weekList3[i].sportDistance=(sportDistance)
                    }
                }

            }
            if (wednes) {
                calendar.let {
                    if (wednes && day2 == 3) {
                        weekList3[i].index = (i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar4.time)
                        weekList3[i].month=(calendar4[Calendar.MONTH] + 1)

                        weekList3[i].day=(calendar4[Calendar.DAY_OF_MONTH])

                        weekList3[i].isTrain=(true)
                        weekList3[i].sportDistance=(sportDistance)
                    }
                }

            }
            if (thurs) {
                calendar.let {
                    if (thurs && day2 == 4) {
                        weekList3[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar4.time)
                        weekList3[i].month=(calendar4[Calendar.MONTH] + 1)

                        weekList3[i].day=(calendar4[Calendar.DAY_OF_MONTH])

                        weekList3[i].isTrain=(true)
                        weekList3[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (fri) {
                calendar.let {
                    if (fri && day2 == 5) {
                        weekList3[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar4.time)
                        weekList3[i].month=(calendar4[Calendar.MONTH] + 1)

                        weekList3[i].day=(calendar4[Calendar.DAY_OF_MONTH])

                        weekList3[i].isTrain=(true)
                        weekList3[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (sat) {
                calendar.let {
                    if (sat && day2 == 6) {
                        weekList3[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar4.time)
                        weekList3[i].month=(calendar4[Calendar.MONTH] + 1)
                        weekList3[i].day=(calendar4[Calendar.DAY_OF_MONTH])

                        weekList3[i].isTrain=(true)
                        weekList3[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (sun) {
                calendar.let {
                    if (sun && day2 == 0) {
                        weekList3[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar4.time)
                        weekList3[i].month=(calendar4[Calendar.MONTH] + 1)
                        weekList3[i].day=(calendar4[Calendar.DAY_OF_MONTH])

                        weekList3[i].isTrain=(true)
                        weekList3[i].sportDistance=(sportDistance)
                    }
                }
            }

        }

        val week4 = 7
        // Same seven-row loop, driven by calendar5 and writing weekList4. Its last row is 28 days
        // after the anchor.
        for (i in 0 until week4) {
            // Same scheme as week one, anchored 21 days later.
            calendar5.add(Calendar.DAY_OF_MONTH, 1)
            val day = calendar5[Calendar.DAY_OF_WEEK]
            val day2 = day - 1

            weekList4[i].index=(i)
            val currentDate = Date()
            val currentTime = DateHelper.dateUtils.format(calendar5.time)
            weekList4[i].month=(calendar5[Calendar.MONTH] + 1)

            weekList4[i].day=(calendar5[Calendar.DAY_OF_MONTH])


            weekList4[i].isTrain=(false)
            weekList4[i].sportDistance=(sportDistance)

            //训练日需要做的事情

            //跑步日训练
            if (mon) {

                calendar.let {
                    if (mon && day2 == 1) {
                        weekList4[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar5.time)
                        weekList4[i].month=(calendar5[Calendar.MONTH] + 1)

                        weekList4[i].day=(calendar5[Calendar.DAY_OF_MONTH])

                        weekList4[i].isTrain=(true)
                        weekList4[i].sportDistance=(sportDistance)
                    }
                }

            }
            if (tues) {
                calendar.let {

                    if (tues && day2 == 2) {
                        weekList4[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar5.time)
                        weekList4[i].month=(calendar5[Calendar.MONTH] + 1)

                        weekList4[i].day=(calendar5[Calendar.DAY_OF_MONTH])

                        weekList4[i].isTrain=(true)
                        weekList4[i].sportDistance=(sportDistance)
                    }
                }

            }
            if (wednes) {
                calendar.let {
                    if (wednes && day2 == 3) {
                        weekList4[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar5.time)
                        weekList4[i].month=(calendar5[Calendar.MONTH] + 1)

                        weekList4[i].day=(calendar5[Calendar.DAY_OF_MONTH])

                        weekList4[i].isTrain=(true)
                        weekList4[i].sportDistance=(sportDistance)
                    }
                }

            }
            if (thurs) {
                calendar.let {
                    if (thurs && day2 == 4) {
                        weekList4[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar5.time)
                        weekList4[i].month=(calendar5[Calendar.MONTH] + 1)

                        weekList4[i].day=(calendar5[Calendar.DAY_OF_MONTH])

                        weekList4[i].isTrain=(true)
                        weekList4[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (fri) {
                calendar.let {
                    if (fri && day2 == 5) {
                        weekList4[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar5.time)
                        weekList4[i].month=(calendar5[Calendar.MONTH] + 1)

                        weekList4[i].day=(calendar5[Calendar.DAY_OF_MONTH])

                        weekList4[i].isTrain=(true)
                        weekList4[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (sat) {
                calendar.let {
                    if (sat && day2 == 6) {
                        weekList4[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar5.time)
                        weekList4[i].month=(calendar5[Calendar.MONTH] + 1)
                        weekList4[i].day=(calendar5[Calendar.DAY_OF_MONTH])

                        weekList4[i].isTrain=(true)
                        weekList4[i].sportDistance=(sportDistance)
                    }
                }
            }
            if (sun) {
                calendar.let {
                    if (sun && day2 == 0) {
                        weekList4[i].index=(i)
                        val currentDate = Date()
                        val currentTime = DateHelper.dateUtils.format(calendar5.time)
                        weekList4[i].month=(calendar5[Calendar.MONTH] + 1)
                        weekList4[i].day=(calendar5[Calendar.DAY_OF_MONTH])

                        weekList4[i].isTrain=(true)
                        weekList4[i].sportDistance=(sportDistance)
                    }

                }
            }

        }


    }

    override fun getLayoutId(): Int {
        // The layout that supplies the toolbar, the four week cards with their titles, the four
        // RecyclerViews and the background view used in initView.
        return LayoutIds.activity_plan_detail
    }


    override fun initData() {

        // Each call builds four new lists of seven rows from fixed literals. initWeekPlans
        // overwrites each row's index, month, day, isTrain and sportDistance. Any other
        // constructor values stay as given here. Calling initData again after initWeekPlans
        // replaces the computed lists with these literals.
        weekList1 = arrayListOf(
            PlanDayItemBean(0,  2022, 8, 22, true, 3),
            PlanDayItemBean(1,  2022, 8, 23, false, 3),
            PlanDayItemBean(2,  2022, 8, 24, true, 3),
            PlanDayItemBean(3,  2022, 8, 25, true, 3),
            PlanDayItemBean(4,  2022, 8, 26, false, 3),
            PlanDayItemBean(5,  2022, 8, 27, true, 3),
            PlanDayItemBean(6,  2022, 8, 28, true, 3)
        )


        weekList2 = arrayListOf(
            PlanDayItemBean(0, 2022, 8, 22, true, 3),
            PlanDayItemBean(1, 2022, 8, 23, false, 3),
            PlanDayItemBean(2, 2022, 8, 24, true, 3),
            PlanDayItemBean(3, 2022, 8, 25, true, 3),
            PlanDayItemBean(4, 2022, 8, 26, false, 3),
            PlanDayItemBean(5, 2022, 8, 27, true, 3),
            PlanDayItemBean(6, 2022, 8, 28, true, 3)
        )
        weekList3 = arrayListOf(
            PlanDayItemBean(0,  2022, 8, 22, true, 3),
            PlanDayItemBean(1,  2022, 8, 23, false, 3),
            PlanDayItemBean(2,  2022, 8, 24, true, 3),
            PlanDayItemBean(3,  2022, 8, 25, true, 3),
            PlanDayItemBean(4,  2022, 8, 26, false, 3),
            PlanDayItemBean(5,  2022, 8, 27, true, 3),
            PlanDayItemBean(6,  2022, 8, 28, true, 3)
        )
        weekList4 = arrayListOf(
            PlanDayItemBean(0,  2022, 8, 22, true, 3),
            PlanDayItemBean(1,  2022, 8, 23, false, 3),
            PlanDayItemBean(2,  2022, 8, 24, true, 3),
            PlanDayItemBean(3,  2022, 8, 25, true, 3),
            PlanDayItemBean(4,  2022, 8, 26, false, 3),
            PlanDayItemBean(5,  2022, 8, 27, true, 3),
            PlanDayItemBean(6,  2022, 8, 28, true, 3)
        )
    }

    override fun initInfo() {

    }

    /**
     * Themes the screen first, then builds and fills the week lists, then sets the titles and
     * binds each list to its own RecyclerView.
     */
    override fun initView() {

        initToolbar(mBind.includeToolbar, OSportApplication.getContext().resources.getString(StringIds.plan_details), true)

        // The whole theming block runs only when the theme has a main colour. Otherwise the layout
        // keeps its own colours.
        if (themeColor?.mainColor != null) {
            val mThemeHolder = ThemeUtils.themeHolder
            run {
                val isLoggerEnabled = Logger.instance().isEnabled
                run {
                    // Toolbar and card colours are skipped only when the theme is named "white"
                    // and the logger is enabled. The week title and background steps below run in
                    // both cases.
                    if (themeColor?.themeName != "white" || !isLoggerEnabled) {
                        mBind.includeToolbar.tvTitle.setTextColor(themeColor?.toolbarTextColor.parseColor())
                        mBind.includeToolbar.viewToolbarBg.setBackgroundColor(themeColor?.toolbarBgColor.parseColor())
                        if (themeColor?.toolbarIconColor != null) {
                            mBind.includeToolbar.ivBack.setColorFilter(themeColor?.toolbarIconColor.parseColor())
                        }
                        mBind.cardWeek1.setCardBackgroundColor(themeColor?.cardBgColor.parseColor())
                        mBind.cardWeek2.setCardBackgroundColor(themeColor?.cardBgColor.parseColor())
                        mBind.cardWeek3.setCardBackgroundColor(themeColor?.cardBgColor.parseColor())
                        mBind.cardWeek4.setCardBackgroundColor(themeColor?.cardBgColor.parseColor())
                    }
                    mBind.tvWeek1.setTextColor(themeColor?.mainColor.parseColor())
                    mBind.tvWeek2.setTextColor(themeColor?.mainColor.parseColor())
                    mBind.tvWeek3.setTextColor(themeColor?.mainColor.parseColor())
                    mBind.tvWeek4.setTextColor(themeColor?.mainColor.parseColor())

                    // With exactly two colours the background becomes a left-to-right gradient
                    // from the first to the second. Any other size falls to a solid colour taken
                    // from the first entry.
                    if (backGroundColorLists?.size == 2) {
                        //处理渐变
                        val intColors = IntArray(2)
                        intColors[0] = backGroundColorLists?.get(0).parseColor()
                        intColors[1] = backGroundColorLists?.get(1).parseColor()
                        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intColors)
                        mBind.viewBackground.background = gradientDrawable
                    } else {
                        // The solid colour comes from the first list entry, but the guard tests
                        // the theme's mainColor against the empty string.
                        if (themeColor?.mainColor != "") mBind.viewBackground.setBackgroundColor(backGroundColorLists?.get(0).parseColor())
                    }

                }
            }
        }

        // initData must come before initWeekPlans so the lateinit lists exist. Both must run
        // before the adapters are built so the adapters receive the filled rows.
        initData()
        initWeekPlans()
        // Each title is "week n/4" plus a period name. Weeks 2 and 3 share the promotion period
        // label.
        mBind.tvWeek1.text = getString(StringIds.week)+" 1/4"+" "+ getString(StringIds.plan_adaptation_period)
        mBind.tvWeek2.text = getString(StringIds.week)+" 2/4"+" "+ getString(StringIds.plan_promotion_period)
        mBind.tvWeek3.text = getString(StringIds.week)+" 3/4"+" "+ getString(StringIds.plan_promotion_period)
        mBind.tvWeek4.text = getString(StringIds.week)+" 4/4"+" "+ getString(StringIds.plan_reinforcement_period)
        // 布局数据
        val firstWeekAdapter =
            PlanDayAdapter(LayoutIds.item_plan_day, weekList1)
        // LinearLayoutManager(this) lays the seven rows out vertically. Each RecyclerView gets its
        // own manager and its own adapter over one week's list.
        mBind.rvWeek1.layoutManager = LinearLayoutManager(this)
        mBind.rvWeek1.adapter = firstWeekAdapter

        // 布局数据
        val secondWeekAdapter =
            PlanDayAdapter(LayoutIds.item_plan_day, weekList2)
        mBind.rvWeek2.layoutManager = LinearLayoutManager(this)
        mBind.rvWeek2.adapter = secondWeekAdapter
        // 布局数据
        val thirdWeekAdapter =
            PlanDayAdapter(LayoutIds.item_plan_day, weekList3)
        mBind.rvWeek3.layoutManager = LinearLayoutManager(this)
        mBind.rvWeek3.adapter = thirdWeekAdapter
        // 布局数据


        val fourthWeekAdapter =
            PlanDayAdapter(LayoutIds.item_plan_day, weekList4)
        mBind.rvWeek4.layoutManager = LinearLayoutManager(this)
        mBind.rvWeek4.adapter = fourthWeekAdapter
    }

    override fun onClick(v: View) {

    }

}
