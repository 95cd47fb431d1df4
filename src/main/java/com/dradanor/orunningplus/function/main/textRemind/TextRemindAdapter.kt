/*
 * Binds each stored text reminder to a list row: a zero-padded time such as 07:05, a type icon,
 * the repeat days, an on/off switch and a delete button, all tinted with the saved theme colors.
 * The hosting fragment sets editMode and the two listener fields, then calls notifyDataSetChanged
 * so convert runs again for every row, because convert reads those fields only at bind time. Taps
 * on the switch and delete controls go out through the listeners, which handle storage and the
 * presenter. The adapter itself only swaps the switch icon.
 */
package com.dradanor.orunningplus.function.main.textRemind

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.db.model.RemindTextModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.them.ThemeTextView

import kotlinx.coroutines.GlobalScope

import kotlin.jvm.internal.Ref

import res.StringIds

/**
 * i is the row layout resource; the fragment passes its item_reminder layout and its own
 * reminderList as data.
 */
class TextRemindAdapter(i: Int, data: ArrayList<RemindTextModel>) :
    BaseQuickAdapter<RemindTextModel, BaseViewHolder>(i, data) {
    /**
     * Read in convert to show or hide each row's delete button, so changing it affects visible
     * rows only after they are bound again.
     */
    var editMode = false
    /**
     * Overwritten on every bind with the theme looked up from the stored "THEME" value, so each
     * row uses the theme that is current when it is bound.
     */
    private var themeColor: DataColorModel? = null
    var onDeleteListener: ReminderActionListener? = null
    var onSwitchListener: ReminderActionListener? = null

    override fun convert(holder: BaseViewHolder?, model: RemindTextModel?) {
        if (model == null) return

        val type = model.type//1 起床提醒   2 会议约会   3 运动锻炼 4  吃饭提醒 5  吃药提醒 6  睡觉提醒 7 自定义名字
        //true 开  false 关
        val on = model.isOpen
        val iv = holder?.getView<ImageView>(ViewIds.img_item_reminder_switch)
        // A mutable holder captured by the click listener below, so later taps on the same row
        // toggle from the last shown state rather than from the isOpen value read at bind time.
        val isOn = Ref.BooleanRef()
        isOn.element = on

        //删除按钮
        val delView = holder?.getView<ImageView>(ViewIds.img_list_reminder_dele)
        val rlAlarmClock = holder?.getView<RelativeLayout>(ViewIds.rl_alarm_clock)
        val tvTime = holder?.getView<ThemeTextView>(ViewIds.tv_list_reminder_time)
        val tvRepeat = holder?.getView<ThemeTextView>(ViewIds.tv_list_reminder_repeat)

        //主题色
        themeColor = CommonHelpers.runInScope(
            CommonHelpers.launchAsync(SpUtils.getValue("THEME", 2), null, GlobalScope, null, 3),
            null
        ) as DataColorModel?

        if (themeColor?.textColor != null) {
            // Theme colors are applied only when the theme has a text color; a null or empty
            // string in any color slot falls back to white instead of being parsed.
            tvTime?.setTextColor(
                if (themeColor?.textColor == "" || TextUtils.isEmpty(themeColor?.textColor)) {
                    Color.WHITE
                } else {
                    Color.parseColor(themeColor?.textColor!!)
                }
            )

            tvRepeat?.setTextColor(
                if (themeColor?.secondTextColor == "" || TextUtils.isEmpty(themeColor?.secondTextColor)) {
                    Color.WHITE
                } else {
                    Color.parseColor(themeColor?.secondTextColor!!)
                }
            )
            // Two background entries give a left-to-right gradient from the first color to the
            // second; any other count uses the first entry as a solid color, and a null list also
            // ends in white.
            if (themeColor?.backgroundColors?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        if (themeColor?.backgroundColors?.get(0) == "" || TextUtils.isEmpty(
                                themeColor?.backgroundColors?.get(0)
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(themeColor?.backgroundColors?.get(0)!!)
                        },
                        if (themeColor?.backgroundColors?.get(1) == "" || TextUtils.isEmpty(
                                themeColor?.backgroundColors?.get(1)
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(themeColor?.backgroundColors?.get(1)!!)
                        }
                    )
                )
                rlAlarmClock?.background = gradientDrawable
            } else {
                rlAlarmClock?.setBackgroundColor(
                    if (themeColor?.backgroundColors?.get(0) == "" || TextUtils.isEmpty(
                            themeColor?.backgroundColors?.get(
                                0
                            )
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(themeColor?.backgroundColors?.get(0)!!)
                    }
                )
            }
        }

        //提醒开关状态
        if (on) {
            iv!!.setImageResource(DrawableRes.reminder_switch_selected)
        } else {
            iv!!.setImageResource(DrawableRes.reminder_switch_default)
        }
        iv.setOnClickListener {
            // The listener gets the new state before the icon changes: for a row bound with isOpen
            // true, the first tap sends false and shows the default icon, and a second tap sends
            // true and shows the selected icon.
            onSwitchListener?.onSwitchReminder(!isOn.element, model)

            if (!isOn.element) {
                iv.setImageResource(DrawableRes.reminder_switch_selected)
            } else {
                iv.setImageResource(DrawableRes.reminder_switch_default)
            }
            isOn.element = !isOn.element
        }

        //删除是否可见
        if (editMode) {
            delView?.visibility = View.VISIBLE
        } else {
            delView?.visibility = View.GONE
        }

        //根据点击删除
        delView?.setOnClickListener { onDeleteListener?.onDeleteReminder(model) }

        //时分
        holder?.setText(
            ViewIds.tv_list_reminder_time,
            String.format("%02d", model.hour) + ":" + String.format("%02d", model.minute)
        )

        //设定三角图片，或者提醒类型
        when (type) {
            // Types 1 to 7 each pick their own icon; any other value sets no image, leaving
            // whatever the view already shows.
            1 -> {
                holder?.setImageResource(
                    ViewIds.img_list_reminder_type,
                    DrawableRes.type_wakeup_select
                )
            }
            2 -> {
                holder?.setImageResource(
                    ViewIds.img_list_reminder_type,
                    DrawableRes.type_meeting_select
                )
            }
            3 -> {
                holder?.setImageResource(
                    ViewIds.img_list_reminder_type,
                    DrawableRes.type_sport_select
                )
            }
            4 -> {
                holder?.setImageResource(
                    ViewIds.img_list_reminder_type,
                    DrawableRes.type_eat_select
                )
            }
            5 -> {
                holder?.setImageResource(
                    ViewIds.img_list_reminder_type,
                    DrawableRes.type_medcine_select
                )
            }
            6 -> {
                holder?.setImageResource(
                    ViewIds.img_list_reminder_type,
                    DrawableRes.type_sleep_select
                )
            }
            7 -> {
                holder?.setImageResource(
                    ViewIds.img_list_reminder_type,
                    DrawableRes.type_customize_select
                )
            }
        }

        // A repeat string with no "1" anywhere is shown as Sunday alone, prefixed by the reminder
        // name and a comma when the name is non-empty.
        val sb = StringBuilder()
        //没有选中任何一天时显示周日
        if (model.repeat?.indexOf("1") == -1) {
            if (model.remindName != null && model.remindName != "") {
                sb.append(model.remindName + ",")
            }
            sb.append(
                AppContext.getContext().resources
                    .getString(StringIds.reminders_repeat_sun) + " "
            )
            holder?.setText(ViewIds.tv_list_reminder_repeat, sb.toString())
        } else {
            //重复字符串按周一到周日排列，显示顺序为周日到周六
            val repeatTime: String = model.repeat!!
            // Index 0 is Monday through index 6 Sunday, and the substring calls need at least
            // seven characters; Sunday is checked first so it leads the text. For "1000001" and
            // the name "Run", the text is "Run," followed by the Sunday and then the Monday label,
            // each followed by a space.
            var str = ""

            if (model.remindName != null && model.remindName != "") {
                sb.append(model.remindName + ",")
            }
            if (repeatTime.substring(6, 7) == "1") {

                str = str + AppContext.getContext().resources
                    .getString(StringIds.reminders_repeat_sun) + " "
            }
            if (repeatTime.substring(0, 1) == "1") {

                str = str + AppContext.getContext().resources
                    .getString(StringIds.reminders_repeat_mon) + " "
            }
            if (repeatTime.substring(1, 2) == "1") {

                str = str + AppContext.getContext().resources
                    .getString(StringIds.reminders_repeat_tue) + " "
            }
            if (repeatTime.substring(2, 3) == "1") {

                str = str + AppContext.getContext().resources
                    .getString(StringIds.reminders_repeat_wed) + " "
            }
            if (repeatTime.substring(3, 4) == "1") {

                str = str + AppContext.getContext().resources
                    .getString(StringIds.reminders_repeat_thu) + " "
            }
            if (repeatTime.substring(4, 5) == "1") {

                str = str + AppContext.getContext().resources
                    .getString(StringIds.reminders_repeat_fri) + " "
            }
            if (repeatTime.substring(5, 6) == "1") {

                str = str + AppContext.getContext().resources
                    .getString(StringIds.reminders_repeat_sat) + " "
            }
            sb.append(str)

            holder?.setText(ViewIds.tv_list_reminder_repeat, sb.toString())
        }
    }
}
