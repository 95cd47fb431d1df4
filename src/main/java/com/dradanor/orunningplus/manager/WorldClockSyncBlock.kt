/*
 * Sends world clocks to the watch connection held by BluetoothManager2. For each open
 * WorldClockModel, a separate blocking write fills one shared DeviceWorldClock and sends a
 * CRPWorldClockInfo built from that model.
 */
package com.dradanor.orunningplus.manager

import clock.DeviceWorldClock
import com.crrepa.ble.conn.bean.CRPWorldClockInfo
import com.dradanor.db.model.WorldClockModel
import com.dradanor.orunningplus.utils.DateUtils
import database.DatabaseHolder
import kotlin.jvm.internal.Ref
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger

internal class WorldClockSyncBlock(
    private val model: WorldClockModel,
    private val deviceContacts: Ref.ObjectRef<*>,
    private val list: List<WorldClockModel>,
    private val listSize: Ref.IntRef,
    private val manager: BluetoothManager2
) : (RealmWriteScope) -> Unit {

    override fun invoke(scope: RealmWriteScope) {
        val timeStr = model.city ?: model.timeZone
        Logger.log(
            "\u8F93\u51FAdateFormat.parse(inputTime$model"
        ) // 输出dateFormat.parse(inputTime

        val dc = deviceContacts.element as DeviceWorldClock
        dc.count = list.size
        dc.city = timeStr
        dc.zone = "${DateUtils.parseZoneOffset(model.timeZone)}"

        Logger.log(
            "\u8F93\u51FAdateFormat.parse(inputTime)${deviceContacts.element}+${model.name}=$timeStr+${DateUtils.parseZoneOffset(model.timeZone)}+${listSize.element}"
        ) // 输出dateFormat.parse(inputTime)

        val clockInfo = CRPWorldClockInfo()
        clockInfo.setId(model.id.toByte())
        // Integer division truncates, so an offset of 95 gives 9.
        clockInfo.setTimeZone(DateUtils.parseZoneOffset(model.timeZone) / 10)
        clockInfo.setCity((deviceContacts.element as DeviceWorldClock).city)
        // With an offset of 90, the zone is 9 and the value is 9 * 3600 - 28800 = 3600.
        clockInfo.setJetLag((DateUtils.parseZoneOffset(model.timeZone) / 10) * 3600 - 28800)
        // With no connection nothing is sent, but the shared clock fields are still updated.
        manager.connection?.sendWorldClock(clockInfo)
    }
}

/** Runs WorldClockSyncBlock for each shown (open) world clock: a connected CRP watch gets them all. */
fun sendOpenWorldClocks() {
    val open = DatabaseHolder.db.query(WorldClockModel::class, "isOpen == $0", true).find().toList()
    // One DeviceWorldClock is reused, so each pass overwrites the previous pass's fields, and
    // every block sets the same count, open.size.
    val clock = Ref.ObjectRef<DeviceWorldClock>().apply { element = DeviceWorldClock() }
    val size = Ref.IntRef().apply { element = open.size }
    open.forEach { DatabaseHolder.db.writeBlocking(WorldClockSyncBlock(it, clock, open, size, BluetoothManager2.instance)) }
}
