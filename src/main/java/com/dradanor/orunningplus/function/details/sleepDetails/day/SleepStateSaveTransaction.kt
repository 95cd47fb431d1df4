package com.dradanor.orunningplus.function.details.sleepDetails.day

import com.dradanor.db.model.SleepStateModel
import io.realm.kotlin.MutableRealm

/** Stores the pre-sleep states picked for a night, replacing what the user stored for that night. */
class SleepStateSaveTransaction(
    private val fragment: SleepDetailDayFragment,
    private val sleepState: SleepStateModel
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.query(SleepStateModel::class, "date == $0 AND userId == $1", sleepState.date, sleepState.userId)
            .find().forEach { realm.delete(it) }
        realm.copyToRealm(sleepState)
    }
}
