/*
 * Edits a text reminder: a reminder type out of seven, a time of day, the weekdays it repeats on
 * and a free-text content, then hands the result to AddTextRemindPresenter to save. The activity
 * keeps its own flags for the selected type and repeat days, and each change is copied onto the
 * presenter's fields at once, so the presenter always holds what the screen shows. When the intent
 * carries a "remind" model, initData fills the flags, the presenter and the widgets from it.
 * initView wires the click handlers and then colors the screen from the theme, falling back to
 * resource colors when the theme has no text color.
 */
package com.dradanor.orunningplus.function.main.textRemind

import android.app.TimePickerDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.db.model.RemindTextModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAddTextRemindBinding
import com.dradanor.orunningplus.function.ai.TextInputWatcher
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as LogUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import database.DatabaseHolder
import remind.AddTextRemindPresenter
import remind.AddTextRemindView
import com.dradanor.orunningplus.function.main.textRemind.PointKeyListener as EditTextKeyListener

/**
 * Keeps three views of the same choice in step: a boolean flag here, an int or type code on the
 * presenter, and a drawable on the widget. Any new type or day must update all three.
 */
class AddTextRemindActivity : BaseActivity<ActivityAddTextRemindBinding>(),
    AddTextRemindView {
    /**
     * One flag per weekday. A true flag pairs with presenter day value 1 and the tinted selected
     * background; false pairs with 0 and the unselected background.
     */
    private var repeatMonday = false // 周一
    private var repeatTuesday = false // 周二
    private var repeatWednesday = false // 周三
    private var repeatThursday = false // 周四
    private var repeatFriday = false // 周五
    private var repeatSaturday = false // 周六
    private var repeatSunday = false // 周日

    private var textEdited = false
    /**
     * After resetTypeSelection and a selection, only one of these flags is true. Sport starts
     * selected to match remindType 3 set in init.
     */
    private var sportSelected = true // 提醒事项：运动
    private var sleepSelected = false // 提醒事项：睡觉
    private var eatSelected = false // 提醒事项: 吃饭
    private var medicineSelected = false // 提醒事项：吃药
    private var wakeupSelected = false // 提醒事项：起床
    private var meetingSelected = false // 提醒事项：开会
    private var customizeSelected = false // 提醒事项：自定义

    // 是否支持主题切换
    private val customThemeEnabled = ThemeUtils.getInstance().enableCustomTheme()
    /**
     * Starts as a resource id, but initView replaces it and dateTextColor with resolved color
     * ints, so after initView both hold actual ARGB values rather than ids.
     */
    private var primaryColor = ColorIds.colorPrimary
    private var dateTextColor: Int = ColorIds.white_date_text_color
    /**
     * Assigned in init, so it is ready before any lifecycle callback or click handler reads it.
     */
    lateinit var mPresenter: AddTextRemindPresenter

    /**
     * Runs during construction, before onCreate. The presenter gets its view and the default type
     * 3 (sport) here, so a brand-new reminder saves as sport unless another type is tapped.
     */
    init {
        mPresenter = AddTextRemindPresenter()
        mPresenter.view = this
        mPresenter.remindType = 3
    }

    override fun onStart() {
        super.onStart()
        // Reattaches the view that onStop cleared, so an activity coming back from the background
        // reaches the presenter again.
        mPresenter.view = this
    }

    /**
     * Detaching here means the presenter holds no reference to a stopped activity. The view is
     * assigned in init and again in onStart.
     */
    override fun onStop() {
        super.onStop()
        mPresenter.view = null
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_add_text_remind
    }

    override fun initData() {
        // Without the "remind" extra, nothing below runs and the form keeps the defaults: no
        // repeat days, sport type and the presenter's own time.
        val data: RemindTextModel? = intent.getParcelableExtra("remind")
        if (data != null) {
            // 重复日期：每一位对应一天（周一到周日），"1" 表示启用
            val bytes: String = data.repeatDays!!
            // Example: "1000001" turns on repeatMonday and repeatSunday only. Any character other
            // than "1" counts as off.
            repeatMonday = bytes.substring(0, 1) == "1"
            repeatTuesday = bytes.substring(1, 2) == "1"
            repeatWednesday = bytes.substring(2, 3) == "1"
            repeatThursday = bytes.substring(3, 4) == "1"
            repeatFriday = bytes.substring(4, 5) == "1"
            repeatSaturday = bytes.substring(5, 6) == "1"
            repeatSunday = bytes.substring(6, 7) == "1"
            LogUtils.log("showReminderDays  isRepeatTue $repeatTuesday  $bytes")

            // One drawable, tinted with the repeat-selected color, is used as the background of
            // every enabled day below.
            val reminderAddSelect =  ContextCompat.getDrawable(
                OSportApplication.getContext(), DrawableRes.reminder_custom_select)

            reminderAddSelect!!.setTint(ContextCompat.getColor(OSportApplication.getContext(),
                ColorIds.remind_repeat_selected))
            // 提醒日期是否启用
            if (repeatSunday) {
                // 星期日
                mPresenter.sunday = 1
                mBind.tvSunday.background = reminderAddSelect
            } else {
                mPresenter.sunday = 0
                mBind.tvSunday.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }
            if (repeatMonday) {
                // 星期一
                mPresenter.monday = 1
                mBind.tvMonday.background = reminderAddSelect

            } else {
                mPresenter.monday = 0
                mBind.tvMonday.setBackgroundResource(DrawableRes.reminder_custom_unselect)

            }
            if (repeatTuesday) {
                // 星期二
                mPresenter.tuesday = 1
                mBind.tvTuesday.background = reminderAddSelect

            } else {
                mPresenter.tuesday = 0
                mBind.tvTuesday.setBackgroundResource(DrawableRes.reminder_custom_unselect)

            }
            if (repeatWednesday) {
                // 星期三
                mPresenter.wednesday = 1
                mBind.tvWednesday.background = reminderAddSelect

            } else {
                mPresenter.wednesday = 0
                mBind.tvWednesday.setBackgroundResource(DrawableRes.reminder_custom_unselect)

            }
            if (repeatThursday) {
                // 星期四
                mPresenter.thursday = 1
                mBind.tvThursday.background = reminderAddSelect

            } else {
                mPresenter.thursday = 0
                mBind.tvThursday.setBackgroundResource(DrawableRes.reminder_custom_unselect)

            }
            if (repeatFriday) {
                // 星期五
                mPresenter.friday = 1
                mBind.tvFriday.background = reminderAddSelect

            } else {
                mPresenter.friday = 0
                mBind.tvFriday.setBackgroundResource(DrawableRes.reminder_custom_unselect)

            }
            if (repeatSaturday) {
                // 星期六
                mPresenter.saturday = 1
                mBind.tvSaturday.background = reminderAddSelect

            } else {
                mPresenter.saturday = 0
                mBind.tvSaturday.setBackgroundResource(DrawableRes.reminder_custom_unselect)

            }

            // The time goes to the presenter as strings. showTime then reads the presenter's hour
            // and minute back, so the label shows whatever the presenter parsed.
            mPresenter.setRemindTime(
                "${data.hour}",
                "${data.minute}"
            )
            showTime()

            val select_type = data.type
            // Clears every type flag and icon first, so only the branch matched below is left
            // selected.
            resetTypeSelection()
            // Type codes: 1 wakeup, 2 meeting, 3 sport, 4 eat, 5 medicine, 6 sleep, 7 customize.
            // Only 7 shows the custom content layout; the same codes are used by the click
            // handlers in initView.
            when (select_type) {
                1 -> {
                    wakeupSelected = true
                    mBind.ivWakeup.setImageResource(DrawableRes.type_wakeup_select)
                }
                2 -> {
                    meetingSelected = true
                    mBind.ivMeeting.setImageResource(DrawableRes.type_meeting_select)
                }
                3 -> {
                    sportSelected = true
                    mBind.ivSport.setImageResource(DrawableRes.type_sport_select)
                }
                4 -> {
                    eatSelected = true
                    mBind.ivEat.setImageResource(DrawableRes.type_eat_select)
                }
                5 -> {
                    medicineSelected = true
                    mBind.ivMedicine.setImageResource(DrawableRes.type_medcine_select)
                }
                6 -> {
                    sleepSelected = true
                    mBind.ivSleep.setImageResource(DrawableRes.type_sleep_select)
                }
                7 -> {
                    customizeSelected = true
                    mBind.ivCustomize.setImageResource(DrawableRes.type_customize_select)
                    mBind.layoutCustomize.visibility = View.VISIBLE
                }
            }
            // Copied even when the code is outside 1..7. In that case no icon is selected, but the
            // presenter still carries the stored type.
            mPresenter.remindType = data.type

            // Null or empty content leaves the text field as the layout created it.
            if ((data.content != null) && (data.content != "")) {
                mBind.etRemindContent.setText(data.content)
            }

            // Called only when the extra is present, after the widgets and presenter have been
            // filled from the model.
            DatabaseHolder.db.writeBlocking(RemindWriteTransaction(data))
        }
    }



    private fun showTime() {
        // Zero-pads both parts, so hour 7 and minute 5 show as "07:05".
        mBind.tvTime.text = String.format("%02d:%02d", mPresenter.hour, mPresenter.minute)
    }

    /**
     * 重置所有的提醒项选择
     */
    private fun resetTypeSelection() {
        // Besides clearing flags and icons, the reset hides layoutCustomize, so every caller that
        // picks a non-custom type gets the custom layout hidden.
        sportSelected = false
        sleepSelected = false
        eatSelected = false
        medicineSelected = false
        wakeupSelected = false
        meetingSelected = false
        customizeSelected = false

        mBind.ivSport.setImageResource(DrawableRes.type_sport_unselect)
        mBind.ivSleep.setImageResource(DrawableRes.type_sleep_unselect)
        mBind.ivEat.setImageResource(DrawableRes.type_eat_unselect)
        mBind.ivMedicine.setImageResource(DrawableRes.type_medcine_unselect)
        mBind.ivWakeup.setImageResource(DrawableRes.type_wakeup_unselect)
        mBind.ivMeeting.setImageResource(DrawableRes.type_meeting_unselect)
        mBind.ivCustomize.setImageResource(DrawableRes.type_customize_unselect)
        mBind.layoutCustomize.visibility = View.GONE
    }

    override fun initInfo() {
    }

    override fun initView() {
        // Saving is left to the presenter, which already holds the time, days and type copied in
        // by the handlers in this class.
        mBind.tvSave.setOnClickListener {
            mPresenter.saveTextRemind()
        }
        // 时间选择: the row shows the reminder's time, a tap picks another in 24-hour mode
        showTime()
        mBind.layoutTime.setOnClickListener {
            // The dialog opens on the presenter's current hour and minute; the callback turns the
            // picked ints into strings for setRemindTime and refreshes the label.
            TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                mPresenter.setRemindTime("$hourOfDay", "$minute")
                showTime()
            }, mPresenter.hour, mPresenter.minute, true).show()
        }
        mBind.etRemindContent.addTextChangedListener(
            TextInputWatcher(
                this,
                3
            )
        )

        mBind.etRemindContent.setOnKeyListener (EditTextKeyListener(this, 0))

        // Closes the screen without calling saveTextRemind, so unsaved edits are dropped.
        mBind.tvCancel.setOnClickListener {
            finish()
        }

        // 运动消息
        mBind.ivSport.setOnClickListener {
            // Every type handler uses the same pattern: reset all, mark one flag and icon, set the
            // custom layout's visibility, then store the type code on the presenter.
            resetTypeSelection()

            sportSelected = true
            mBind.ivSport.setImageResource(DrawableRes.type_sport_select)
            mBind.layoutCustomize.visibility = View.GONE
            mPresenter.remindType = 3
        }

        // 吃饭
        mBind.ivEat.setOnClickListener {
            resetTypeSelection()

            eatSelected = true
            mBind.ivEat.setImageResource(DrawableRes.type_eat_select)
            mBind.layoutCustomize.visibility = View.GONE

            mPresenter.remindType = 4
        }

        // 服药
        mBind.ivMedicine.setOnClickListener {
            resetTypeSelection()

            medicineSelected = true
            mBind.ivMedicine.setImageResource(DrawableRes.type_medcine_select)
            mBind.layoutCustomize.visibility = View.GONE

            mPresenter.remindType = 5
        }

        // 睡觉
        mBind.ivSleep.setOnClickListener {
            resetTypeSelection()

            sleepSelected = true
            mBind.ivSleep.setImageResource(DrawableRes.type_sleep_select)
            mBind.layoutCustomize.visibility = View.GONE

            mPresenter.remindType = 6
        }

        // 起床
        mBind.ivWakeup.setOnClickListener {
            resetTypeSelection()

            wakeupSelected = true
            mBind.ivWakeup.setImageResource(DrawableRes.type_wakeup_select)
            mBind.layoutCustomize.visibility = View.GONE

            mPresenter.remindType = 1
        }

        // 开会
        mBind.ivMeeting.setOnClickListener {
            resetTypeSelection()

            meetingSelected = true
            mBind.ivMeeting.setImageResource(DrawableRes.type_meeting_select)
            mBind.layoutCustomize.visibility = View.GONE

            mPresenter.remindType = 2
        }

        // 自定义
        mBind.ivCustomize.setOnClickListener {
            resetTypeSelection()

            customizeSelected = true
            mBind.ivCustomize.setImageResource(DrawableRes.type_customize_select)
            // Customize is the only type that shows the custom content layout.
            mBind.layoutCustomize.visibility = View.VISIBLE

            // Code 7 matches the customize branch in initData, so a saved custom reminder reopens
            // with this layout visible.
            mPresenter.remindType = 7
        }

        // A single tinted drawable is built once and captured by all seven day listeners below.
        val reminderAddSelect=  ContextCompat.getDrawable(
            OSportApplication.getContext(), DrawableRes.reminder_custom_select)

        reminderAddSelect!!.setTint(ContextCompat.getColor(OSportApplication.getContext(),
            ColorIds.remind_repeat_selected))

        // 点击星期日
        mBind.tvSunday.setOnClickListener {
            // Each tap flips the flag, then sets the presenter value and background to match. Two
            // taps return the day to where it started.
            repeatSunday = !repeatSunday
            if (repeatSunday) {
                // 星期日
                mPresenter.sunday = 1
                mBind.tvSunday.background = reminderAddSelect
            } else {
                mPresenter.sunday = 0
                mBind.tvSunday.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }
        }

        // 点击星期一
        mBind.tvMonday.setOnClickListener {
            repeatMonday = !repeatMonday
            if (repeatMonday) {
                // 星期一
                mPresenter.monday = 1
                mBind.tvMonday.background = reminderAddSelect
            } else {
                mPresenter.monday = 0
                mBind.tvMonday.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }
        }

        // 点击星期二
        mBind.tvTuesday.setOnClickListener {
            repeatTuesday = !repeatTuesday
            if (repeatTuesday) {
                // 星期二
                mPresenter.tuesday = 1
                mBind.tvTuesday.background = reminderAddSelect
            } else {
                mPresenter.tuesday = 0
                mBind.tvTuesday.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }
        }

        // 点击星期三
        mBind.tvWednesday.setOnClickListener {
            repeatWednesday = !repeatWednesday
            if (repeatWednesday) {
                // 星期三
                mPresenter.wednesday = 1
                mBind.tvWednesday.background = reminderAddSelect
            } else {
                mPresenter.wednesday = 0
                mBind.tvWednesday.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }
        }

        // 点击星期四
        mBind.tvThursday.setOnClickListener {
            repeatThursday = !repeatThursday
            if (repeatThursday) {
                // 星期四
                mPresenter.thursday = 1
                mBind.tvThursday.background = reminderAddSelect
            } else {
                mPresenter.thursday = 0
                mBind.tvThursday.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }
        }

        // 点击星期五
        mBind.tvFriday.setOnClickListener {
            repeatFriday = !repeatFriday
            if (repeatFriday) {
                // 星期五
                mPresenter.friday = 1
                mBind.tvFriday.background = reminderAddSelect
            } else {
                mPresenter.friday = 0
                mBind.tvFriday.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }
        }

        // 点击星期六
        mBind.tvSaturday.setOnClickListener {
            repeatSaturday = !repeatSaturday
            if (repeatSaturday) {
                // 星期六
                mPresenter.saturday = 1
                mBind.tvSaturday.background = reminderAddSelect
            } else {
                mPresenter.saturday = 0
                mBind.tvSaturday.setBackgroundResource(DrawableRes.reminder_custom_unselect)
            }
        }




        // Theme colors are applied only when the theme supplies a text color; otherwise the else
        // branch falls back to resource colors.
        if (getThemeColor()?.textColor != null) {
            // The title and cancel colors are skipped only when custom themes are enabled and the
            // package name differs from the one checked here.
            if (!(customThemeEnabled && packageName != "com.dradanor.gojiactive")) {
                // An empty or missing titleTextColor falls back to white; any other value goes to
                // Color.parseColor.
                mBind.tvTitle.setTextColor(if (getThemeColor()?.titleTextColor == "" || TextUtils.isEmpty(getThemeColor()?.titleTextColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                    getThemeColor()?.titleTextColor))
                mBind.tvCancel.setTextColor(if (getThemeColor()?.titleTextColor == "" || TextUtils.isEmpty(getThemeColor()?.titleTextColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                    getThemeColor()?.titleTextColor))
            }

            // Main text uses textColor, while the labels below use subTextColor.
            mBind.tvSave.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.textColor)
            )
            mBind.etRemindContent.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.textColor)
            )
            mBind.tvRemindText.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.textColor)
            )

            mBind.tvRemindTypeLabel.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvRepeatLabel.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvCustomize.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvEat.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvMedicine.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvMeeting.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvSleep.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvSport.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvWakeup.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvTimeLabel.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.subTextColor)
            )
            mBind.tvTime.setTextColor(
                ColorUtils.parseColor(getThemeColor()?.textColor)
            )

            // Both fields now hold parsed colors from the theme instead of the resource ids they
            // started with.
            primaryColor = ColorUtils.parseColor(getThemeColor()?.primaryColor)
            dateTextColor = ColorUtils.parseColor(getThemeColor()?.textColor)
            // With exactly two background entries, the background becomes a left-to-right gradient
            // from entry 0 to entry 1.
            if(getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(
                            getBackGroundColorLists()?.get(0)
                        ),
                        ColorUtils.parseColor(
                            getBackGroundColorLists()?.get(1)
                        )
                    )
                )
                mBind.layoutBackground.background = gd
            } else {
                // With any other list size, only the first entry is used, as a solid color.
                mBind.layoutBackground.setBackgroundColor(
                    ColorUtils.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
            }
        } else {
            // Resolves the resource colors into color ints, so both fields hold ints on this path
            // too.
            primaryColor = ContextCompat.getColor(this@AddTextRemindActivity, ColorIds.colorPrimary)
            dateTextColor = ContextCompat.getColor(
                this@AddTextRemindActivity,
                ColorIds.white_date_text_color
            )
        }

        // The check passes whenever titleBarColor is not the empty string, which includes a null
        // theme, since the safe call then yields null.
        if(getThemeColor()?.titleBarColor != "") {
            // The white theme with custom themes enabled keeps the title bar's layout background.
            // Otherwise, an empty or missing titleBarBackground falls back to white.
            if (!(getThemeColor()?.themeName == "white" && customThemeEnabled)) {
                mBind.titleBar.setBackgroundColor(if (getThemeColor()?.titleBarBackground == "" || TextUtils.isEmpty(getThemeColor()?.titleBarBackground)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                    getThemeColor()?.titleBarBackground))
            }
        }



    }
    /**
     * All clicks are handled by listeners set in initView, so this override does nothing.
     */
    override fun onClick(v: View) {
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
