package com.dradanor.orunningplus.function.womensHealth

import io.realm.kotlin.MutableRealm

/** On opening the cycle settings with the period reminder off: the stored record is marked so. */
class SettingQueryCallback(private val activity: PhysiologyGoalsSettingRemindActivity) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.findLatest(activity.menstruationModel)?.firstSetting = false
    }
}
