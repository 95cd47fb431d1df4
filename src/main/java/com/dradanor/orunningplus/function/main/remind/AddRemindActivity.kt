/*
 * Edit screen for a reminder, where the user sets a time, one of six reminder types and the
 * weekdays on which it repeats, and taps save or cancel. Each choice is kept twice: as a local
 * boolean flag that drives the icon or background, and as a field on an AddRemindPresenter (hour
 * and minute, remindType, and 0 or 1 per weekday), whose saveRemind is called from the save
 * button. The init block builds the presenter with type 3 and this activity as its view. onStart
 * and onStop attach and detach that view. When the intent carries a "remind" RemindModel, initData
 * copies its repeat days, time and type into both places, and initView wires the listeners and
 * applies the theme colours.
 */
package com.dradanor.orunningplus.function.main.remind

import android.app.TimePickerDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import addremind.AddRemindPresenter
import addremind.AddRemindView
import com.just.agentweb.R
import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAddRemindBinding
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger

/**
 * Implements AddRemindView so the presenter can hold this activity as its view; that reference is
 * set in init and again in onStart, and cleared in onStop.
 */
class AddRemindActivity : BaseActivity<ActivityAddRemindBinding>(), AddRemindView {

    /**
     * Assigned in the init block during construction, so it is ready before any lifecycle callback
     * reads it.
     */
    lateinit var mPresenter: AddRemindPresenter
    /**
     * The seven repeat flags start false. initData seeds them from a stored reminder, each day
     * listener flips one, and every change writes the matching 0 or 1 to the presenter.
     */
    var repeatSun = false  // 重复-周日

    var repeatMon = false  // 重复-周一
    var repeatTue = false  // 重复-周二
    var repeatWed = false  // 重复-周三
    var repeatThu = false  // 重复-周四
    var repeatFri = false  // 重复-周五
    var repeatSat = false  // 重复-周六
    /**
     * Starts out holding a colour resource id, not a colour; initView replaces it with a resolved
     * ARGB int, either from the theme or via ContextCompat.getColor.
     */
    var primaryColor = ColorIds.colorPrimary
    var secondaryTextColor = ColorIds.white_date_text_color

    /**
     * Sport starts selected to match the presenter's default remindType of 3; at most one of these
     * six flags is true after resetIcon and a selection.
     */
    var sportSelected = true
    var sleepSelected = false
    var eatSelected = false
    var medicineSelected = false
    var wakeupSelected = false
    var meetingSelected = false
    /**
     * Read once when the activity is constructed and not refreshed afterwards.
     */
    val isCustomTheme: Boolean = ThemeUtils.getInstance().isCustumTheme

    override fun getLayoutId(): Int {
        return LayoutIds.activity_add_remind
    }


    override fun initData() {
        // With no "remind" extra the block is skipped and the screen keeps its defaults: type 3,
        // no repeat days and the presenter's own time.
        intent.getParcelableExtra<RemindModel>("remind")?.let {

            DatabaseHolder.db.writeBlocking {
                findLatest(it)
            }

            // 每位对应一天(周日起), "1" 表示重复
            val repeatDays = it.repeatDays!!
            // The string has one character per day starting with Sunday, and "1" marks a repeat
            // day; "0100010" gives Monday and Friday. A null value fails at the !! and a string
            // shorter than 7 characters fails in substring.
            val isRepeatSun = repeatDays.substring(0, 1) == "1"
            val isRepeatMon = repeatDays.substring(1, 2) == "1"
            val isRepeatTue = repeatDays.substring(2, 3) == "1"
            val isRepeatWed = repeatDays.substring(3, 4) == "1"
            val isRepeatThu = repeatDays.substring(4, 5) == "1"
            val isRepeatFri = repeatDays.substring(5, 6) == "1"
            val isRepeatSat = repeatDays.substring(6, 7) == "1"

            repeatSun = isRepeatSun
            repeatMon = isRepeatMon
            repeatTue = isRepeatTue
            repeatWed = isRepeatWed
            repeatThu = isRepeatThu
            repeatFri = isRepeatFri
            repeatSat = isRepeatSat

            val lineSeparator = LogConfig.LINE_SEPARATOR
            Logger.log("showReminderDays" + "  isRepeatTue $repeatTue" + "  $repeatDays")

            // A single tinted drawable instance is set as the background of every selected day;
            // unselected days get the plain unselect resource.
            val drawable = ContextCompat.getDrawable(OSportApplication.getContext(), DrawableRes.reminder_custom_select)
            drawable!!.setTint(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.remind_repeat_selected))
            // Each branch sets both the presenter's 0/1 field and the background, so the presenter
            // matches the flags even for days that stay off.
            if (isRepeatSun) {
                mPresenter.sunday = 1
                mBind.daySun.background = drawable
            } else {
                mPresenter.sunday = 0
                mBind.daySun.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }

            if (isRepeatMon) {
                mPresenter.monday = 1
                mBind.dayMon.background = drawable
            } else {
                mPresenter.monday = 0
                mBind.dayMon.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }


            if (isRepeatTue) {
                mPresenter.tuesday = 1
                mBind.dayTue.background = drawable
            } else {
                mPresenter.tuesday = 0
                mBind.dayTue.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }

            if (isRepeatWed) {
                mPresenter.wednesday = 1
                mBind.dayWed.background = drawable
            } else {
                mPresenter.wednesday = 0
                mBind.dayWed.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }

            if (isRepeatThu) {
                mPresenter.thursday = 1
                mBind.dayThu.background = drawable
            } else {
                mPresenter.thursday = 0
                mBind.dayThu.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }

            if (isRepeatFri) {
                mPresenter.friday = 1
                mBind.dayFri.background = drawable
            } else {
                mPresenter.friday = 0
                mBind.dayFri.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }

            if (isRepeatSat) {
                mPresenter.saturday = 1
                mBind.daySat.background = drawable
            } else {
                mPresenter.saturday = 0
                mBind.daySat.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }

            // The time goes to the presenter as strings, and showTime reads it back as integers; a
            // stored 7:05 shows as "07:05".
            mPresenter.setTime(it.hour.toString(), it.minute.toString())
            showTime()


            val type = it.type
            // resetIcon also clears the default sportSelected, so only the stored type is marked.
            // An unknown code marks nothing but is still passed on to remindType below.
            resetIcon()

            // The type codes are 1 wakeup, 2 meeting, 3 sport, 4 eat, 5 medicine and 6 sleep, the
            // same codes the icon listeners in initView assign.
            when (type) {
                6 -> {
                    mBind.ivSleep.setImageResource(DrawableRes.type_sleep_select)
                    sleepSelected = true
                }

                5 -> {
                    mBind.ivMedicine.setImageResource(DrawableRes.type_medcine_select)
                    medicineSelected = true
                }

                2 -> {
                    mBind.ivMeeting.setImageResource(DrawableRes.type_meeting_select)
                    meetingSelected = true
                }

                4 -> {
                    mBind.ivEat.setImageResource(DrawableRes.type_eat_select)
                    eatSelected = true
                }

                3 -> {
                    mBind.ivSport.setImageResource(DrawableRes.type_sport_select)
                    sportSelected = true
                }

                1 -> {
                    mBind.ivWakeup.setImageResource(DrawableRes.type_wakeup_select)
                    wakeupSelected = true
                }

                else -> {}
            }
            mPresenter.remindType = type
        }
    }

    override fun initInfo() {

    }

    override fun initView() {
        mBind.tvCancel.setOnClickListener {
            finish()
        }
        mBind.tvSave.setOnClickListener {
            mPresenter.saveRemind()
        }
        // 时间选择: the row shows the reminder's time, a tap picks another in 24-hour mode
        showTime()
        mBind.layoutTime.setOnClickListener {
            // The picker opens at the presenter's current hour and minute, and the final true
            // selects 24-hour mode. The chosen values go back through setTime as strings before
            // the label is redrawn.
            TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                mPresenter.setTime(hourOfDay.toString(), minute.toString())
                showTime()
            }, mPresenter.hour, mPresenter.minute, true).show()
        }
        // Each type listener clears all six icons and flags first, then marks its own and sets its
        // code, so only one type is ever shown selected.
        mBind.ivSport.setOnClickListener {
            resetIcon()
            sportSelected = true
            mBind.ivSport.setImageResource(DrawableRes.type_sport_select)
            mPresenter.remindType = 3
        }
        mBind.ivSleep.setOnClickListener {//sleep
            resetIcon()
            sleepSelected = true
            mBind.ivSleep.setImageResource(DrawableRes.type_sleep_select)
            mPresenter.remindType = 6
        }
        mBind.ivEat.setOnClickListener {//eat
            resetIcon()
            eatSelected = true
            mBind.ivEat.setImageResource(DrawableRes.type_eat_select)
            mPresenter.remindType = 4
        }
        mBind.ivMedicine.setOnClickListener {//medcine
            resetIcon()
            medicineSelected = true
            mBind.ivMedicine.setImageResource(DrawableRes.type_medcine_select)
            mPresenter.remindType = 5
        }
        mBind.ivWakeup.setOnClickListener {//wakeup
            resetIcon()
            wakeupSelected = true
            mBind.ivWakeup.setImageResource(DrawableRes.type_wakeup_select)
            mPresenter.remindType = 1
        }
        mBind.ivMeeting.setOnClickListener {//meeting
            resetIcon()
            meetingSelected = true
            mBind.ivMeeting.setImageResource(DrawableRes.type_meeting_select)
            mPresenter.remindType = 2
        }

        // A second tinted instance, separate from the one made in initData; day taps assign this
        // one.
        val drawable = ContextCompat.getDrawable(OSportApplication.getContext(), DrawableRes.reminder_custom_select)
        drawable!!.setTint(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.remind_repeat_selected))

        // Each day listener toggles its flag and keeps the background and the presenter's 0/1
        // field in step, so a second tap undoes the first.
        mBind.daySun.setOnClickListener {
            if (repeatSun) {
                repeatSun = false
                mBind.daySun.setBackgroundResource(DrawableRes.reminder_custom_unselect)
                mPresenter.sunday = 0
            } else {
                repeatSun = true
                mBind.daySun.background = drawable
                mPresenter.sunday = 1
            }
        }
        
        mBind.dayMon.setOnClickListener {
            if (repeatMon) {
                repeatMon = false
                mBind.dayMon.setBackgroundResource(DrawableRes.reminder_custom_unselect)
                mPresenter.monday = 0
            } else {
                repeatMon = true
                mBind.dayMon.background = drawable
                mPresenter.monday = 1
            }
        }

        mBind.dayTue.setOnClickListener {
            if (repeatTue) {
                repeatTue = false
                mBind.dayTue.setBackgroundResource(DrawableRes.reminder_custom_unselect)
                mPresenter.tuesday = 0
            } else {
                repeatTue = true
                mBind.dayTue.background = drawable
                mPresenter.tuesday = 1
            }
        }

        mBind.dayWed.setOnClickListener {
            if (repeatWed) {
                repeatWed = false
                mBind.dayWed.setBackgroundResource(DrawableRes.reminder_custom_unselect)
                mPresenter.wednesday = 0
            } else {
                repeatWed = true
                mBind.dayWed.background = drawable
                mPresenter.wednesday = 1
            }
        }
        mBind.dayThu.setOnClickListener {
            if (repeatThu) {
                repeatThu = false
                mBind.dayThu.setBackgroundResource(DrawableRes.reminder_custom_unselect)
                mPresenter.thursday = 0
            } else {
                repeatThu = true
                mBind.dayThu.background = drawable
                mPresenter.thursday = 1
            }
        }

        mBind.dayFri.setOnClickListener {
            if (repeatFri) {
                repeatFri = false
                mBind.dayFri.setBackgroundResource(DrawableRes.reminder_custom_unselect)
                mPresenter.friday = 0
            } else {
                repeatFri = true
                mBind.dayFri.background = drawable
                mPresenter.friday = 1
            }
        }

        mBind.daySat.setOnClickListener {
            if (repeatSat) {
                repeatSat = false
                mBind.daySat.setBackgroundResource(DrawableRes.reminder_custom_unselect)
                mPresenter.saturday = 0
            } else {
                repeatSat = true
                mBind.daySat.background = drawable
                mPresenter.saturday = 1
            }
        }
        // Theme colours are applied only when the theme supplies a main text colour; otherwise the
        // else branch falls back to the app's colour resources.
        if (themeColor?.mainTextColor != null) {
            // The title and save colours are set for non-custom themes, or for the package
            // "com.dradanor.gojiactive" whatever the theme. titleTextColor is used if it is
            // non-empty, otherwise white from the imported R.
            if (!isCustomTheme || packageName == "com.dradanor.gojiactive") {
                val whiteColor =
                    if (themeColor?.titleTextColor != "" && !TextUtils.isEmpty(themeColor?.titleTextColor)) (Color.parseColor(
                        themeColor?.titleTextColor
                    )) else (ContextCompat.getColor(this, R.color.white))
                mBind.tvTitle.setTextColor(whiteColor)
                mBind.tvSave.setTextColor(whiteColor)
            }
            val mainTextColor = ColorUtils.parseColor(themeColor?.mainTextColor)
            val secondTextColor = ColorUtils.parseColor(themeColor?.secondTextColor)
            mBind.tvCancel.setTextColor(mainTextColor)
            mBind.tvTypeLabel.setTextColor(secondTextColor)
            mBind.tvRepeatLabel.setTextColor(secondTextColor)
            mBind.tvEat.setTextColor(secondTextColor)
            mBind.tvMedicine.setTextColor(secondTextColor)
            mBind.tvMeeting.setTextColor(secondTextColor)
            mBind.tvSleep.setTextColor(secondTextColor)
            mBind.tvSport.setTextColor(secondTextColor)
            mBind.tvWakeup.setTextColor(secondTextColor)
            mBind.tvTimeLabel.setTextColor(secondTextColor)
            mBind.tvTime.setTextColor(mainTextColor)

            // From here on both fields hold resolved colour ints taken from the theme.
            primaryColor = ColorUtils.parseColor(themeColor?.primaryColor)
            secondaryTextColor = ColorUtils.parseColor(themeColor?.mainTextColor)

            // Exactly two background entries give a left-to-right gradient; any other count uses
            // only the first entry as a solid colour.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)), ColorUtils.parseColor(
                        backGroundColorLists?.get(1)
                    )
                )
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                mBind.backgroundView.setBackground(gradientDrawable)
            } else {
                mBind.backgroundView.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        } else {
            // These fallbacks resolve the same resource ids the fields started with, so after
            // initView both fields always hold colours.
            primaryColor = ContextCompat.getColor(this, ColorIds.colorPrimary)
            secondaryTextColor = ContextCompat.getColor(this, ColorIds.white_date_text_color)
        }

        // A null themeColor also passes both checks, because null is not equal to "" or "white".
        // In that case titleBarColor is null, TextUtils.isEmpty is true, and the header turns
        // white.
        if (themeColor?.titleBarBackground != "") {
            if (themeColor?.themeMode != "white" || !isCustomTheme) {
                mBind.headerView.setBackgroundColor(
                    if (themeColor?.titleBarColor != "" && !TextUtils.isEmpty(themeColor?.titleBarColor)) Color.parseColor(
                        themeColor?.titleBarColor
                    ) else ContextCompat.getColor(this, R.color.white)
                )
            }
        }
    }

    /**
     * Left empty; every click on this screen goes through the listeners set in initView.
     */
    override fun onClick(v: View) {
    }

    private fun showTime() {
        // Zero-pads both parts, so hour 9 and minute 3 display as "09:03".
        mBind.tvTime.text = String.format("%02d:%02d", mPresenter.hour, mPresenter.minute)
    }

    /**
     * Clears all six type flags and shows every icon unselected; callers then mark exactly one
     * type.
     */
    fun resetIcon() {
        sportSelected = false
        sleepSelected = false
        eatSelected = false
        medicineSelected = false
        wakeupSelected = false
        meetingSelected = false
        mBind.ivSport.setImageResource(DrawableRes.type_sport_unselect)
        mBind.ivSleep.setImageResource(DrawableRes.type_sleep_unselect)
        mBind.ivEat.setImageResource(DrawableRes.type_eat_unselect)
        mBind.ivMedicine.setImageResource(DrawableRes.type_medcine_unselect)
        mBind.ivWakeup.setImageResource(DrawableRes.type_wakeup_unselect)
        mBind.ivMeeting.setImageResource(DrawableRes.type_meeting_unselect)
    }

    /**
     * Clears the presenter's reference so it does not point at this activity while the screen is
     * stopped.
     */
    override fun onStop() {
        super.onStop()
        mPresenter.view = null
    }

    /**
     * Reattaches the view each time the screen starts again, which undoes the clearing done in
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        mPresenter.view = this
    }

    companion object {
        const val initialIndex = 0
    }

    /**
     * Runs during construction, before getLayoutId and any init callback, and gives the presenter
     * sport (3) as its starting type.
     */
    init {
        mPresenter = AddRemindPresenter().apply {
            this.view = this@AddRemindActivity
            remindType = 3
        }
    }
}
