package com.dradanor.orunningplus.function.veepooManualDetection

import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.CommonDialog
import database.DatabaseHolder
import java.util.Calendar

/** Stores a measured value built by make from the watch's address, the time (seconds) and the week of the year. */
internal fun saveManualRecord(make: (mac: String, time: Long, week: Int) -> Any) {
    val now = Calendar.getInstance()
    val model = make(DeviceManager.instance.getMac(), now.timeInMillis / 1000, now.get(Calendar.WEEK_OF_YEAR))
    DatabaseHolder.db.writeBlocking { copyToRealm(model) }
}

/** The save prompt after a measurement: OK stores the value, both buttons close the prompt. */
abstract class ManualConfirmListener(private val dialog: CommonDialog) : CommonDialog.OnClickBottomListener {
    abstract fun save()

    override fun onPositiveClick() {
        save()
        dialog.dismiss()
    }

    override fun onNegtiveClick() {
        dialog.dismiss()
    }
}
