/*
 * Inserts one blood glucose reading as a history record inside a Realm write transaction unless an
 * identical history record exists. As a (MutableRealm) -> Unit function object, it runs through
 * invoke with the transaction's mutable realm.
 */
package com.dradanor.orunningplus.manager

import app.dispatch.DeviceStringFormatter
import com.dradanor.db.model.BloodGlucoseModel
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.EventBus
import java.util.Date

class SaveBloodGlucoseAction constructor(
    private val bloodGlucose: Float,
    private val week: Int,
    private val macAddress: String,
    private val date: Date
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val sql =
            ("mac == $0 " + "AND bloodGlucose == $1 " + "AND time == $2 " + "AND isHistory == true")
        // Time is compared in seconds, e.g. 1700000000123 ms becomes 1700000000, so equal mac and
        // value within one second count as a duplicate and post no event.
        val results = realm.query<BloodGlucoseModel>(
            sql,
            macAddress,
            bloodGlucose,
            date.time / 1000,
        ).find()
        if (results.isNotEmpty()) {
            Logger.debug("血糖重复数据")
        } else {
            BloodGlucoseModel().apply {
                mac = macAddress
                time = date.time / 1000
                isHistory = true
                // The qualified this is needed because apply's receiver has properties of the same
                // names.
                bloodGlucose = this@SaveBloodGlucoseAction.bloodGlucose
                week = this@SaveBloodGlucoseAction.week
                realm.copyToRealm(this)
            }
            DeviceStringFormatter.postEvent("update_type_bloodglucose", EventBus.getDefault())
        }
    }
}
