package com.dradanor.orunningplus.function.details.bloodGlucose

import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.orunningplus.manager.BPRepository
import kotlinx.coroutines.CoroutineScope
import java.util.Date

/** The blood glucose readings of the day of date, read for the screen running in scope. */
fun fetchBloodGlucoseCoroutine(scope: CoroutineScope, date: Date): List<BloodGlucoseModel> = BPRepository.getDayList(date)
