package com.dradanor.orunningplus.function.womensHealth.firstEntry

import io.realm.kotlin.MutableRealm

/** Stores the picked cycle length (days) in the women's health record. */
class DaysSaveUserCallback(private val fragment: PhysiologyMenstrualDaysFragment) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val model = realm.findLatest(fragment.menstruation) ?: realm.copyToRealm(fragment.menstruation)
        model.setCycleLength(fragment.cycleDays ?: 28)
    }
}
