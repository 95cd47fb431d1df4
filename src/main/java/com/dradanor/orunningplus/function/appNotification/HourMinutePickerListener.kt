package com.dradanor.orunningplus.function.appNotification

import android.view.View
import android.widget.CheckBox
import com.dradanor.db.model.ContactModel
import com.dradanor.orunningplus.function.contact.ContactAdapter
import com.dradanor.db.model.AppNotificationModel
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAppNotificationBinding
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.todayQuote.PickerType
import com.dradanor.orunningplus.function.todayQuote.TodayQuoteSettingActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder
import database.DatabaseHolder

/**
 * Click actions of several screens, told apart by kind. 0: the sync reminder's time on
 * AppNotificationActivity (first the hours, then the minutes list): the picked time is shown and
 * stored in the bound watch's notification record, whose time the reminder work uses. 2 and 3: a
 * contact row's tick box and its delete button. 4: the quote notification's time on TodayQuoteSettingActivity.
 */
class HourMinutePickerListener(
    private val owner: Any,
    private val first: Any?,
    private val kind: Int,
    private val second: Any?
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = owner as BaseActivity<*>
                val hours = first as List<String>
                val minutes = second as List<String>
                val picker = OptionsPickerBuilder(activity) { h, m, _, _ ->
                    (activity.mBind as ActivityAppNotificationBinding).tvTime.text = hours[h] + ":" + minutes[m]
                    saveReminderTime(hours[h].toInt(), minutes[m].toInt())
                }.setDecorView(activity.window.decorView.findViewById(android.R.id.content)).setSelectOptions(17, 0).build<String>()
                picker.setNPicker(hours, minutes, null)
                picker.show()
            }
            4 -> {
                // The quote notification's time on TodayQuoteSettingActivity (first the hours, then the minutes list).
                val activity = owner as TodayQuoteSettingActivity
                activity.showOptionsPicker(activity.getString(R.string.voice_goal_time), first as List<Any>, second as List<Any>, activity.hour, activity.minute, null, null, PickerType.TIME)
            }
            2 -> {
                // A contact row's tick box: its state is kept by position.
                val adapter = owner as ContactAdapter
                val box = second as CheckBox
                adapter.checkStates.put(box.tag as? Int ?: return, box.isChecked)
            }
            3 -> {
                // The delete button under a contact row's slide menu.
                val adapter = first as ContactAdapter
                val item = second as ContactModel? ?: return
                adapter.onDeleteClickListener?.delete(adapter, item)
            }
        }
    }

    private fun saveReminderTime(hour: Int, minute: Int) {
        val mac = DeviceManager.getMac()
        DatabaseHolder.db.writeBlocking {
            val model = query(AppNotificationModel::class, "mac == $0", mac).first().find()
                ?: copyToRealm(AppNotificationModel().apply { this.mac = mac })
            model.hour = hour
            model.minute = minute
        }
    }
}
