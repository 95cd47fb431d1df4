package com.dradanor.orunningplus.function.advanced

import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.manager.AppManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

/**
 * Stores the screen's reminder setting as the bound watch's setting row of that kind (replacing
 * the old one) and has the connected watch take the settings again.
 */
class ReminderSaveTransaction(private val mac: String, private val activity: ReminderSetActivity) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val model = activity.remindModel
        realm.query(RemindModel::class, "remind == $0 AND bleMac == $1 AND mType == $2", false, mac, activity.remindType)
            .find().filter { it !== model }.forEach { realm.delete(it) }
        val stored = (if (model.isManaged()) realm.findLatest(model) else null) ?: realm.copyToRealm(RemindModel())
        stored.setMRemind(false)
        stored.mType = activity.remindType
        stored.bleMac = mac
        stored.setMOpen(activity.isReminderOn)
        stored.mInterval = model.mInterval
        stored.mRepeat = model.mRepeat
        stored.startHour = model.startHour
        stored.startMinute = model.startMinute
        stored.endHour = model.endHour
        stored.endMinute = model.endMinute
        stored.mThreshold = model.mThreshold
        AppManager.instance.device?.syncDeviceSetting(activity.remindType)
    }
}
