package com.dradanor.orunningplus.function.womensHealth.firstEntry

import io.realm.kotlin.MutableRealm
import java.util.Date

/** Stores the picked start of the last period (seconds) in the page's women's health record. */
class MenstruationSaveTransaction(private val fragment: PhysiologicalCycleLastFragment, private val date: Date) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val model = realm.findLatest(fragment.menstruationModel) ?: fragment.menstruationModel
        model.lastPeriodStart = date.time / 1000
    }
}
