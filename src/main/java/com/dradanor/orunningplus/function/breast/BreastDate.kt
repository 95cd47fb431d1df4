package com.dradanor.orunningplus.function.breast

import kotlinx.coroutines.flow.MutableStateFlow

/** A day of the breast self-exam reminder; year 0 means none picked. */
data class BreastDate(val year: Int = 0, val month: Int = 0, val day: Int = 0)

/** The breast self-exam screens' shared state: the day picked for the exam. */
class BreastTimeManager {
    val breastTimeDisplay = MutableStateFlow(BreastDate())
}

object AppScope {
    val manager = BreastTimeManager()
}

/** The exam day picked on the breast detection screen. */
val BreastDetectionActivity.selectedDate: BreastDate get() = AppScope.manager.breastTimeDisplay.value
