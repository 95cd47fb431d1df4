package com.dradanor.orunningplus.function.womensHealth.firstEntry

import io.realm.kotlin.MutableRealm

/** Stores the picked period length (days) in the women's health record. */
class LongSaveUserCallback(private val fragment: PhysiologyMenstrualLongFragment) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val model = realm.findLatest(fragment.menstruation) ?: realm.copyToRealm(fragment.menstruation)
        model.setMenstrualLength(fragment.periodDays ?: 5)
    }
}
