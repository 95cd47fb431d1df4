/*
 * Edits one reminder kind: initView loads the stored row for the type passed in, or a new
 * unmanaged model, shows its on state and time span, and wires the time pickers and the save
 * button. Each picked time replaces remindModel with an edited unmanaged copy, so the database row
 * is untouched until saving. ReminderSaveTransaction reads remindModel, remindType and
 * isReminderOn from this activity, which makes these fields the state shared with the save.
 */
package com.dradanor.orunningplus.function.advanced

import android.app.TimePickerDialog
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo
import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityReminderSetBinding
import com.dradanor.orunningplus.manager.storedReminder

/**
 * One of the watch's reminder settings ("RemindType": 1 sedentary, 2 drink water, 3 do not
 * disturb, 4 heart rate): on or off and its time span. The save button stores it.
 */
class ReminderSetActivity : BaseActivity<ActivityReminderSetBinding>() {
    @JvmField var remindType = 0
    @JvmField var isReminderOn = false
    @JvmField var periodTimeInfo: CRPPeriodTimeInfo? = null
    lateinit var remindModel: RemindModel

    override fun getLayoutId(): Int = R.layout.activity_reminder_set

    override fun initView() {
        remindType = intent.getIntExtra("RemindType", 0)
        // With no stored row, a new model tagged with this type is used, so the screen starts from
        // that model's defaults.
        remindModel = storedReminder(remindType) ?: RemindModel().apply { mType = remindType }
        isReminderOn = remindModel.mOpen
        initToolbar(mBind.includeToolbar, getString(R.string.reminder), true)
        mBind.sbRemind.isChecked = isReminderOn
        mBind.sbRemind.setOnCheckedChangeListener { _, isChecked -> isReminderOn = isChecked }
        showTimes()
        mBind.tvStartTime.setOnClickListener {
            TimePickerDialog(this, { _, hour, minute ->
                remindModel = copyOf(remindModel).apply { startHour = hour; startMinute = minute }
                showTimes()
            }, remindModel.startHour, remindModel.startMinute, true).show()
        }
        mBind.tvEndTime.setOnClickListener {
            TimePickerDialog(this, { _, hour, minute ->
                remindModel = copyOf(remindModel).apply { endHour = hour; endMinute = minute }
                showTimes()
            }, remindModel.endHour, remindModel.endMinute, true).show()
        }
        mBind.btnSave.setOnClickListener(ReminderSetClickListener(this, 0))
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    private fun showTimes() {
        // %02d pads to two digits, so hour 7 and minute 5 show as "07:05".
        mBind.tvStartTime.text = String.format("%02d:%02d", remindModel.startHour, remindModel.startMinute)
        mBind.tvEndTime.text = String.format("%02d:%02d", remindModel.endHour, remindModel.endMinute)
    }

    /** An unmanaged copy, so the stored row only changes when the setting is saved. */
    private fun copyOf(model: RemindModel) = RemindModel().apply {
        // The on state is not copied; it is kept in isReminderOn, which the switch updates.
        mType = model.mType
        bleMac = model.bleMac
        mInterval = model.mInterval
        mRepeat = model.mRepeat
        startHour = model.startHour
        startMinute = model.startMinute
        endHour = model.endHour
        endMinute = model.endMinute
        mThreshold = model.mThreshold
    }

    companion object {
        const val defaultIndex = 0
    }
}
