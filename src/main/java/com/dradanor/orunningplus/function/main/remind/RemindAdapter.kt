/*
 * Binds one reminder per list row. On every bind it reads the saved theme colours and paints the
 * time text, the repeat text and the row background, then fills in the switch, the delete icon,
 * the time, the type icon and the weekday summary. The owning fragment sets editMode and the two
 * listener fields. A tap on the switch reports through onChildLongClickListener and a tap on the
 * delete icon through onChildClickListener, and both pass back the row's RemindModel. Theme
 * colours that are missing or empty fall back to white.
 */
package com.dradanor.orunningplus.function.main.remind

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
import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import kotlinx.coroutines.GlobalScope
import res.StringIds

class RemindAdapter(layoutResId: Int, data: ArrayList<RemindModel?>) :
    BaseQuickAdapter<RemindModel?, BaseViewHolder?>(
        layoutResId, data
    ) {
    /**
     * When true, every bound row shows its delete icon; rows only change after the owner re-binds
     * them, for example with notifyDataSetChanged.
     */
    var editMode: Boolean = false
    /**
     * Overwritten at the start of each convert call, so it holds the theme read for the most
     * recently bound row.
     */
    var themeColor: DataColorModel? = null
    var onChildClickListener: RemindItemClickListener? = null
    /**
     * Called with the row's reminder after its switch has flipped and the new state is set on the
     * item, although the trigger is a plain click.
     */
    var onChildLongClickListener: RemindItemClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: RemindModel?) {
        if (item == null) return
        val img_reminder_dele = helper?.getView<ImageView>(ViewIds.img_list_reminder_dele)
        val alarmClock = helper?.getView<RelativeLayout>(ViewIds.rl_alarm_clock)
        val reminderTime = helper?.getView<ThemeTextView>(ViewIds.tv_list_reminder_time)
        val reminderRepeat = helper?.getView<ThemeTextView>(ViewIds.tv_list_reminder_repeat)
        // Reads the "THEME" preference (default 2) through CommonHelpers on every bind and casts
        // the result; a null result skips all of the theme colouring below.
        themeColor = CommonHelpers.runInScope(
            CommonHelpers.launchAsync(
                SpUtils["THEME", 2], null, GlobalScope, null, 3
            ), null
        ) as DataColorModel?
        if (themeColor?.getTextColor() != null) {
            // A null or empty colour string gives white instead of reaching Color.parseColor, e.g.
            // "" gives Color.WHITE and "#FF0000" gives red.
            if (reminderTime != null) reminderTime.setTextColor(
                if (themeColor?.getTextColor() != "" && !TextUtils.isEmpty(
                        themeColor?.getTextColor()
                    )
                ) Color.parseColor(themeColor?.getTextColor()) else Color.WHITE
            )
            if (reminderRepeat != null) reminderRepeat.setTextColor(
                if (themeColor?.getSubTextColor() != "" && !TextUtils.isEmpty(
                        themeColor?.getSubTextColor()
                    )
                ) Color.parseColor(themeColor?.getSubTextColor()) else Color.WHITE
            )
            //处理通用颜色
            if (themeColor?.getBackgroundColors() != null && themeColor?.getBackgroundColors()?.size == 2) {
                // Exactly two background colours become a left-to-right gradient, and each entry
                // falls back to white on its own. Any other count paints the first entry as a
                // solid colour, and a null list paints white because its null first entry counts
                // as empty.
                val backgroudColors = IntArray(2)
                backgroudColors[0] =
                    if (themeColor?.getBackgroundColors()?.get(0) != "" && !TextUtils.isEmpty(
                            themeColor?.getBackgroundColors()?.get(0)
                        )
                    ) Color.parseColor(
                        themeColor?.getBackgroundColors()?.get(0)
                    ) else Color.WHITE
                backgroudColors[1] =
                    if (themeColor?.getBackgroundColors()?.get(1) != "" && !TextUtils.isEmpty(
                            themeColor?.getBackgroundColors()?.get(1)
                        )
                    ) Color.parseColor(
                        themeColor?.getBackgroundColors()?.get(1)
                    ) else Color.WHITE
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    backgroudColors
                )
                alarmClock?.background = gd
            } else alarmClock?.setBackgroundColor(
                if (themeColor?.getBackgroundColors()?.get(0) != "" && !TextUtils.isEmpty(
                        themeColor?.getBackgroundColors()?.get(0)
                    )
                ) Color.parseColor(
                    themeColor?.getBackgroundColors()?.get(0)
                ) else Color.WHITE
            )
        }
        val reminderSwitch = helper?.getView<ImageView>(ViewIds.img_item_reminder_switch)
        // The click listener below captures isOn, so each bound row keeps its own copy, starting
        // from item.isOpen().
        var isOn = false

        isOn = item.isOpen()
        if (isOn) {
            reminderSwitch!!.setImageResource(DrawableRes.reminder_switch_selected)
        } else {
            reminderSwitch!!.setImageResource(DrawableRes.reminder_switch_default)
        }
        // Each tap flips the local copy and the item together and swaps the image at once without
        // a re-bind, then notifies the listener so the new state can be stored.
        reminderSwitch.setOnClickListener {
            isOn = !isOn
            item.setOpen(isOn)
            if (isOn) {
                reminderSwitch.setImageResource(DrawableRes.reminder_switch_selected)
            } else {
                reminderSwitch.setImageResource(DrawableRes.reminder_switch_default)
            }
            onChildLongClickListener?.onItemClick(item)
        }
        // Visibility is set on every bind, so a recycled row never keeps the delete icon state of
        // the row it last showed.
        if (editMode) {
            if (img_reminder_dele != null) {
                img_reminder_dele.visibility = View.VISIBLE
            }
        } else {
            if (img_reminder_dele != null) {
                img_reminder_dele.visibility = View.GONE
            }
        }
        // A tap on the delete icon hands this row's item to onChildClickListener. The time text
        // set next pads hour and minute to two digits, e.g. hour 7 and minute 5 show as "07:05".
        img_reminder_dele?.setOnClickListener { v: View? ->
            onChildClickListener?.onItemClick(item)
        }
        //提醒时间
        helper?.setText(
            ViewIds.tv_list_reminder_time,
            String.format(
                "%02d",
                item.getHour()
            ) + ":" + String.format("%02d", item.getMinute())
        )
        //提醒类型
        when (item.getType()) {
            // Types 1 to 6 each pick one icon; any other type sets no image on this row.
            1 -> helper?.setImageResource(ViewIds.img_list_reminder_type, DrawableRes.type_wakeup_select)
            2 -> helper?.setImageResource(ViewIds.img_list_reminder_type, DrawableRes.type_meeting_select)
            3 -> helper?.setImageResource(ViewIds.img_list_reminder_type, DrawableRes.type_sport_select)
            4 -> helper?.setImageResource(ViewIds.img_list_reminder_type, DrawableRes.type_eat_select)
            5 -> helper?.setImageResource(ViewIds.img_list_reminder_type, DrawableRes.type_medcine_select)
            6 -> helper?.setImageResource(ViewIds.img_list_reminder_type, DrawableRes.type_sleep_select)
            else -> {}
        }

        //生效日期
        if (item.getRepeatDays()?.indexOf("1") == -1) {
            // When repeatDays contains no "1" at all, the reminder is shown as running once.
            helper?.setText(
                ViewIds.tv_list_reminder_repeat,
                AppContext.getContext().resources.getString(StringIds.reminders_once)
            )
        } else {
            // Each of the first seven characters of repeatDays flags one weekday, from index 0 for
            // Sunday to index 6 for Saturday. Each flagged day's name is appended with a trailing
            // space, e.g. "0100010" gives Monday's and Friday's names in that order.
            val displayString = StringBuilder()
            if (item.getRepeatDays()!!.substring(0, 1) == "1") { // 表示重复时有周日
                displayString.append(AppContext.getContext().resources.getString(StringIds.reminders_repeat_sun) + " ")
            }
            if (item.getRepeatDays()!!.substring(1, 2) == "1") { // 表示重复时有周一
                displayString.append(AppContext.getContext().resources.getString(StringIds.reminders_repeat_mon) + " ")
            }
            if (item.getRepeatDays()!!.substring(2, 3) == "1") {
                displayString.append(AppContext.getContext().resources.getString(StringIds.reminders_repeat_tue) + " ")
            }
            if (item.getRepeatDays()!!.substring(3, 4) == "1") {
                displayString.append(AppContext.getContext().resources.getString(StringIds.reminders_repeat_wed) + " ")
            }

            if (item.getRepeatDays()!!.substring(4, 5) == "1") {
                displayString.append(AppContext.getContext().resources.getString(StringIds.reminders_repeat_thu) + " ")
            }
            if (item.getRepeatDays()!!.substring(5, 6) == "1") {
                displayString.append(AppContext.getContext().resources.getString(StringIds.reminders_repeat_fri) + " ")
            }
            if (item.getRepeatDays()!!.substring(6, 7) == "1") {
                displayString.append(AppContext.getContext().resources.getString(StringIds.reminders_repeat_sat) + " ")
            }

            // The summary is written with its trailing space, since each name adds one.
            helper?.setText(
                ViewIds.tv_list_reminder_repeat,
                displayString.toString()
            )
        }
    }
}
