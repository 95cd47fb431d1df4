package com.dradanor.orunningplus.function.veepooManualDetection

/** A manual measurement on offer: its icon, name and ManualType (1 heart rate, 3 temperature, 4 SpO2, 5 blood pressure, 10 blood glucose). */
data class ManualDetectionItem(val icon: Int, val name: String, val manualType: Int) {
    val type: Int get() = manualType
}

typealias ManualDetectionModelItem = ManualDetectionItem
