/*
 * Fills the shared DeviceWorldClock from one world clock model and logs the result; the Realm
 * scope it runs in is never touched.
 */
package com.dradanor.orunningplus.manager

import clock.DeviceWorldClock
import com.dradanor.db.model.WorldClockModel
import com.dradanor.orunningplus.utils.DateUtils
import kotlin.jvm.internal.Ref
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger

internal class WorldClockLogBlock(
    private val model: WorldClockModel,
    private val deviceContacts: Ref.ObjectRef<*>,
    private val list: List<WorldClockModel>,
    private val listSize: Ref.ObjectRef<*>
) : (RealmWriteScope) -> Unit {

    override fun invoke(scope: RealmWriteScope) {
        // A null city falls back to the time zone string, which then becomes the city.
        val timeStr = model.city ?: model.timeZone
        Logger.log(
            "\u8F93\u51FAdateFormat.parse(inputTime$model"
        ) // 输出dateFormat.parse(inputTime

        // The cast fails if the ref is empty or holds another type, so the caller must set a
        // DeviceWorldClock first.
        val dc = deviceContacts.element as DeviceWorldClock
        dc.count = list.size
        dc.city = timeStr
        dc.zone = "${DateUtils.parseZoneOffset(model.timeZone)}"

        Logger.log(
            "\u8F93\u51FAdateFormat.parse(inputTime)${deviceContacts.element}+${model.name}=$timeStr+${DateUtils.parseZoneOffset(model.timeZone)}+${listSize.element}"
        ) // 输出dateFormat.parse(inputTime)
    }
}
