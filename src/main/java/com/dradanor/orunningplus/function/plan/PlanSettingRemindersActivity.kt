/*
 * Edits the plan reminder's time of day and on/off switch, and shows a repeat note picked by the
 * plan's goal flag. The fields read saved values through SpUtils when the activity is built,
 * falling back to hour 8, minute 0 and switch on. initView themes the views, resolves two colours
 * and fills the hour and minute lists. It then wires a picker, a switch and a back-arrow listener.
 * The picker and switch write the user's choices back into those fields, and the back-arrow
 * listener receives this activity.
 */
package com.dradanor.orunningplus.function.plan

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPlanRemindersBinding
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder

import kotlin.jvm.internal.Ref

import res.StringIds

class PlanSettingRemindersActivity : BaseActivity<ActivityPlanRemindersBinding>() {

    /**
     * This field and primaryColor hold colour resource ids from init until initView replaces them
     * with resolved colour ints.
     */
    var dateTextColor: Int

    var primaryColor: Int
    /**
     * Read once at construction. initView also uses this value as the picker's starting index,
     * which works because hourList[i] is the padded form of i.
     */
    var reminderHour =
        SpUtils.getInt("reminder_time_plan_hour", 8)
    var reminderMinute =
        SpUtils.getInt("reminder_time_plan_minute", 0)
    var repeatText = OSportApplication.getContext().resources.getString(
        StringIds.plan_beginner_content
    )
    var unusedIntB: Int = 0
    var unusedIntC: Int = 0
    /**
     * Always replaced in initView before it is shown.
     */
    var timeText = "0:0"
    var reminderEnabled = SpUtils.getBoolean("setting_switch_time_plan", true)

    init {
        primaryColor = ColorIds.colorPrimary
        dateTextColor = ColorIds.white_date_text_color
    }

    override fun initInfo() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_plan_reminders
    }

    /**
     * 是否选中
     */
    fun isBitOn(index: Int, flag: Int): Boolean {
        // Example: flag 8 at index 3 gives (8 shr 3) and 1 = 1, true.
        return (flag shr index and 1) == 1
    }

    override fun initView() {
        // Same goal key as the weekday screen: 0 or 1 gives a beginner text, and any other value
        // gives the competitive text.
        val flag = SpUtils.getInt("select_weeks_km_goals", 0)
        repeatText = when (flag) {
            0 -> OSportApplication.getContext().resources.getString(StringIds.plan_beginner_content1)
            1 -> OSportApplication.getContext().resources.getString(StringIds.plan_beginner_content2)
            else -> {
                OSportApplication.getContext().resources.getString(StringIds.plan_competitive_content1)
            }
        }
        if (getThemeColor()?.textColor!=null) {
            // Skipped only for a light theme named "white". A null or empty colour falls back to
            // white, and any other string goes through Color.parseColor, which throws on a
            // malformed string.
            if(!(ThemeUtils.getInstance().isLight && getThemeColor()?.themeName == "white")){
                mBind.content.setBackgroundColor(
                    getThemeColor()?.titleBarColor.let {
                        if (it == "" || TextUtils.isEmpty(it)) {
                            ContextCompat.getColor(this, R.color.white)
                        } else {
                            Color.parseColor(it)
                        }
                    }
                )
                mBind.txtRemindInfo.setTextColor(getThemeColor()?.titleTextColor.let {
                    if (it == "" || TextUtils.isEmpty(it)) {
                        ContextCompat.getColor(this, R.color.white)
                    } else {
                        Color.parseColor(it)
                    }
                })
            }
            mBind.txtWarptime.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtFrefuency.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtFrefuencyRight.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.txtWarptimeRight.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            // Exactly two colours give a horizontal gradient; any other count uses the first
            // colour only.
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
        // A null theme makes both comparisons pass, so the back icon is tinted white.
        if (getThemeColor()?.backIconColor != ""&&getThemeColor()?.themeName!="white") {
            mBind.imgBack.setColorFilter(getThemeColor()?.backIconColor.let {
                if (it == "" || TextUtils.isEmpty(it)) {
                    ContextCompat.getColor(this, R.color.white)
                } else {
                    Color.parseColor(it)
                }
            })
        }
        // With a theme text colour, the item background becomes primaryColor and the text colour
        // becomes dateTextColor, each white when null or empty. Without one, both resolve the
        // resource ids set in init.
        if(getThemeColor()?.textColor!=null){
            primaryColor=getThemeColor()?.itemBackgroundColor.let {
                if (it == "" || TextUtils.isEmpty(it)) {
                    ContextCompat.getColor(this, R.color.white)
                } else {
                    Color.parseColor(it)
                }
            }
            dateTextColor = getThemeColor()?.textColor.let {
                if (it == "" || TextUtils.isEmpty(it)) {
                    ContextCompat.getColor(this, R.color.white)
                } else {
                    Color.parseColor(it)
                }
            }
        }else {
            primaryColor = ContextCompat.getColor(this, ColorIds.colorPrimary)
            dateTextColor = ContextCompat.getColor(this, ColorIds.white_date_text_color)
        }
        val hourList = ArrayList<String>()
        val minuteList = ArrayList<String>()
        // One loop fills both lists: 60 minutes from "00" to "59" and, while i < 24, 24 hours from
        // "00" to "23". Values under 10 get a leading zero, so 7 becomes "07" and 10 stays "10".
        for (i in 0..59) {
            minuteList.also {
                if (i  > 9) {
                    it.add("$i")
                } else {
                    it.add("0$i")
                }
            }
            if (i  < 24) {
                hourList.also {
                    if (i  > 9) {
                        it.add("$i")
                    } else {
                        it.add("0$i")
                    }
                }
            }
        }
        // Read by the click listener and written by the picker callback, so each reopening
        // preselects the last hour and minute picked.
        val hour = Ref.IntRef()
        hour.element = reminderHour
        val minute = Ref.IntRef()
        minute.element = reminderMinute
        val hString = getString(StringIds.time_unit_h)
        val mString = getString(StringIds.minuteshort)
        // This first text is not zero-padded, unlike picked text. Hour 8 and minute 5 show here as
        // 8 and 5, but as 08 and 05 after picking the same time.
        timeText = "${reminderHour} $hString ${reminderMinute} $mString"
        mBind.txtWarptimeRight.text = timeText
        // The app's options picker (hours, then minutes) opens on the shown time; the time picked is
        // shown and kept for leaving to save.
        mBind.imgClickBg.setOnClickListener {
            // h and m are list indices, equal to the hour and minute because both lists start at
            // 0. The last two slots are ignored since no third list is given.
            OptionsPickerBuilder(this) { h, m, _, _ ->
                hour.element = h
                minute.element = m
                reminderHour = h
                reminderMinute = m
                timeText = "${hourList[hour.element]} $hString ${minuteList[minute.element]} $mString"
                mBind.txtWarptimeRight.text = timeText
            }.setDecorView(window.decorView.findViewById(android.R.id.content)).setSelectOptions(hour.element, minute.element)
                .build<String>().apply { setNPicker(hourList, minuteList, null) }.show()
        }
        // Leaving by the back arrow saves the switch and the time (and moves the calendar entries).
        mBind.imgBack.setOnClickListener(app.log.PlanReminderClickListener(this, 1))
        mBind.txtWarptime.setOnClickListener {
            Toast.makeText(this, repeatText, Toast.LENGTH_SHORT).show()
        }
        // The saved state is set before the listener is attached, so restoring it fires nothing.
        // Later toggles only update reminderEnabled.
        mBind.cbReminderSwtich.isChecked=reminderEnabled
        mBind.cbReminderSwtich.setOnCheckedChangeListener()
        { _, isChecked ->

            reminderEnabled = isChecked
        }
    }

    override fun onClick(v: View) {
    }

    companion object { const val unusedConstant = 0 }
}
