/*
 * Saves one history temperature reading per device and day. It looks for history rows of the same
 * MAC within the bounds of date's day, inserts a TempModel only when the reading is positive and
 * none exists, then posts an update event.
 */
package com.dradanor.orunningplus.manager

import org.greenrobot.eventbus.EventBus
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.TempModel
import app.dispatch.DeviceStringFormatter
import writer.RealmModelWriter
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import java.util.Date

internal class SaveTempDataBlock(
    private val macAddress: String,
    private val date: Date,
    private val temp: Float,
    private val week: Int
) : (RealmWriteScope) -> Unit {

    override fun invoke(realm: RealmWriteScope) {
        val existing = CommonHelpers.queryList(
            realm, TempModel::class,
            "mac == $0 AND isHistory == $1 AND time >= $2 AND time <= $3",
            macAddress, true,
            org.slf4j.helpers.DateBounds.dayStart(date),
            org.slf4j.helpers.DateBounds.dayEnd(date)
        )

        // Readings of zero or below are dropped with no log and no event.
        if (temp > 0.0f) {
            if (existing.isEmpty()) {
                val model = TempModel().apply {
                    mac = macAddress
                    // Stored in seconds: a date of 1700000000123 ms gives 1700000000.
                    time = date.time / 1000
                    // Inside apply, a bare temp names the model's field, so the block's value
                    // needs the qualified receiver.
                    this.temp = this@SaveTempDataBlock.temp
                    this.week = this@SaveTempDataBlock.week
                    isHistory = true
                }
                RealmModelWriter.write(realm, model)
                Logger.log("saveCurrTemp  temp  $temp")
                DeviceStringFormatter.post("UPDATE_TYPE_TEMP", EventBus.getDefault())
            } else {
                Logger.log("\u9ad4\u6eab\u91cd\u8907\u6578\u64da")  // duplicate temperature record
            }
        }
    }
}
