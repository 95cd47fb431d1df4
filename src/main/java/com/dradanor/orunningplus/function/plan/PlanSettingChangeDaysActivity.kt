/*
 * Lets the user choose the weekdays a running plan uses. initView first colours the title bar, day
 * labels and background from the theme. It then picks a plan text by the stored goal flag and
 * gives each of the seven day labels a toggle. Next it replays clicks for the days already in the
 * stored mask, and last it hands the Save button a handler built with this activity. Each toggle
 * keeps one Boolean field in step with its label's selection mark. The getters at the end expose
 * those fields, the text and the two mask helpers to that handler.
 */
package com.dradanor.orunningplus.function.plan

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPlanChangeDaysBinding
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils

import kotlin.jvm.internal.Ref

import res.StringIds

class PlanSettingChangeDaysActivity : BaseActivity<ActivityPlanChangeDaysBinding>() {

    /**
     * Starting text only: initView always overwrites it with the goal-dependent text that
     * planContent returns.
     */
    var weekDescription: String = OSportApplication.getContext().resources.getString(
        StringIds.plan_beginner_content)
    /**
     * True while Sunday's label carries the selection mark. C through H keep the same rule for
     * Monday to Saturday, in order, and stay false until a click or a replayed click sets them.
     */
    var unusedFlagB: Boolean = false
    var unusedFlagC: Boolean = false
    var unusedFlagD: Boolean = false
    var unusedFlagE: Boolean = false
    var unusedFlagF: Boolean = false
    var unusedFlagG: Boolean = false
    var unusedFlagH: Boolean = false

    override fun initInfo() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_plan_change_days
    }

    override fun initView() {
        // All theming in this block runs only when the theme defines a text colour.
        if (getThemeColor()?.textColor!=null) {
            // The title bar and its text are skipped only for a light theme named "white".
            if(!(ThemeUtils.getInstance().isLight && getThemeColor()?.themeName == "white")){
                mBind.tvTitle.setBackgroundColor(
                    getThemeColor()?.titleBarColor.let {
                        if (it == "" || TextUtils.isEmpty(it)) {
                            ContextCompat.getColor(this, R.color.white)
                        } else {
                            Color.parseColor(it)
                        }
                    }
                )
                mBind.imgClick.setTextColor(
                    getThemeColor()?.titleTextColor.let {
                        if (it == "" || TextUtils.isEmpty(it)) {
                            ContextCompat.getColor(this, R.color.white)
                        } else {
                            Color.parseColor(it)
                        }
                    }
                )
            }
            mBind.txtRestTime.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtSunday1.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtMonday.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.llRepeat.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.itemBackgroundColor))
            mBind.txtTuesday.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtWednesday.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtThursday.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtFriday.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtSaturday.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            // Exactly two colours give a left-to-right gradient. One colour, or three or more,
            // gives a flat fill with the first entry only.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.rlBg.background = gradientDrawable
            } else {
                mBind.rlBg.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // If getThemeColor() returns null, both comparisons see null and pass, so the icon is
        // tinted with the white fallback. Only an empty icon colour or the theme "white" skips the
        // tint.
        if (getThemeColor()?.backIconColor != ""&& getThemeColor()?.themeName !="white" ) {
            mBind.imgBack.setColorFilter(getThemeColor()?.backIconColor.let {
                if (it == "" || TextUtils.isEmpty(it)) {
                    ContextCompat.getColor(this, R.color.white)
                } else {
                    Color.parseColor(it)
                }
            })
        }
        mBind.imgBack.setOnClickListener { onBackPressed() }
        // Goal flag 0 or 1 picks a beginner text. Any other value, such as 2 or -1, picks the
        // competitive text.
        val flag = SpUtils.getInt("select_weeks_km_goals", 0)
        weekDescription = when (flag) {
            0 -> OSportApplication.getContext().resources.getString(StringIds.plan_beginner_content1)
            1 -> OSportApplication.getContext().resources.getString(StringIds.plan_beginner_content2)
            else -> OSportApplication.getContext().resources.getString(StringIds.plan_competitive_content1)
        }
        // One drawable instance marks every selected day, so the tint set here applies to all
        // seven labels.
        val d = ContextCompat.getDrawable(OSportApplication.getContext(), DrawableRes.reminder_custom_select)!!
        d.setTint(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.remind_repeat_selected))
        // A null foreground means unselected. The first click attaches the mark and sets the flag,
        // and a second click clears both. A label that already had a foreground from the layout
        // would start out counted as selected.
        mBind.txtSunday1.setOnClickListener {
            mBind.txtSunday1.foreground = if (mBind.txtSunday1.foreground == null) d else null
            unusedFlagB = mBind.txtSunday1.foreground != null
        }
        mBind.txtMonday.setOnClickListener {
            mBind.txtMonday.foreground = if (mBind.txtMonday.foreground == null) d else null
            unusedFlagC = mBind.txtMonday.foreground != null
        }
        mBind.txtTuesday.setOnClickListener {
            mBind.txtTuesday.foreground = if (mBind.txtTuesday.foreground == null) d else null
            unusedFlagD = mBind.txtTuesday.foreground != null
        }
        mBind.txtWednesday.setOnClickListener {
            mBind.txtWednesday.foreground = if (mBind.txtWednesday.foreground == null) d else null
            unusedFlagE = mBind.txtWednesday.foreground != null
        }
        mBind.txtThursday.setOnClickListener {
            mBind.txtThursday.foreground = if (mBind.txtThursday.foreground == null) d else null
            unusedFlagF = mBind.txtThursday.foreground != null
        }
        mBind.txtFriday.setOnClickListener {
            mBind.txtFriday.foreground = if (mBind.txtFriday.foreground == null) d else null
            unusedFlagG = mBind.txtFriday.foreground != null
        }
        mBind.txtSaturday.setOnClickListener {
            mBind.txtSaturday.foreground = if (mBind.txtSaturday.foreground == null) d else null
            unusedFlagH = mBind.txtSaturday.foreground != null
        }
        // The plan's running days (bit 0 Sunday .. bit 6 Saturday) open marked.
        val weeks = SpUtils.getInt("select_weeks_date", 0)
        // performClick runs the listeners above, so this must come after them to set the flags as
        // well as the marks. Example: weeks 37 is binary 100101, with bits 0, 2 and 5 set, so
        // Sunday, Tuesday and Friday open marked. The default 0 marks none.
        listOf(mBind.txtSunday1, mBind.txtMonday, mBind.txtTuesday, mBind.txtWednesday, mBind.txtThursday, mBind.txtFriday, mBind.txtSaturday)
            .forEachIndexed { i, day -> if (isDaySelected(i, weeks)) day.performClick() }
        // Save stores the chosen days (the mask lands in selected), moves the plan's calendar
        // reminders to them and closes the screen.
        val selected = Ref.IntRef()
        selected.element = -1
        mBind.btnSave.setOnClickListener(app.ui.media.ClickHandler(selected, this, 0, 2))
    }

    override fun onClick(v: View) {
    }
    /**
     * 是否选中
     */
    fun isDaySelected(weekIndex: Int, flag: Int): Boolean {
        // shr and and are infix calls of equal precedence, evaluated left to right, so this reads
        // (flag shr weekIndex) and 1. Example: flag 37 at index 2 gives 9 and 1 = 1, true; at
        // index 1 it gives 18 and 1 = 0, false.
        return (flag shr weekIndex and 1) == 1
    }
    /**
     * 是否设置
     */
    fun isBitSet(weekIndex:Int,flag: Int,set:Boolean): Int {
        // Returns a new mask and leaves flag unchanged: set ORs the bit in, clear ANDs with its
        // inverse. Example: 37 with index 1 set gives 39, index 0 cleared gives 36, and setting
        // index 2, already on, keeps 37.
        return  if(set) flag.or(1 shl weekIndex) else flag.and((1 shl weekIndex).inv())
    }

    // The names the weekday click handler reads: the day flags (bits 0..6), the plan text, the
    // mask helpers.
    val getDBDataRealm get() = unusedFlagB
    /**
     * Sunday's flag is returned just above. This getter and the next five return Monday to
     * Saturday in order, each reading the field anew on every call.
     */
    val getRescheduledCalendarUpdate get() = unusedFlagC
    val getRescheduledCalender get() = unusedFlagD
    val getRescheduledTip get() = unusedFlagE
    val getRescheduledCalendarREDB get() = unusedFlagF
    val getRescheduledTipS get() = unusedFlagG
    val getRescheduledCalendarWEDB get() = unusedFlagH
    val planContent get() = weekDescription
    /**
     * This three-argument form returns the updated mask. The two-argument overload below returns
     * whether the bit is on, and Kotlin picks between them by argument count.
     */
    fun withBitSet(weekIndex: Int, flag: Int, set: Boolean) = isBitSet(weekIndex, flag, set)
    fun isBitSet(weekIndex: Int, flag: Int) = isDaySelected(weekIndex, flag)
}
