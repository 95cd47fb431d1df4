package com.dradanor.orunningplus.manager

import java.util.Date

/** A blood oxygen reading (%) of the ZH watches' hourly data. */
data class BloodOxygenDetail(val bloodOxygen: Int, val date: Date)

/** A stress reading of the ZH watches' hourly data. */
data class PressDetail(val date: Date, val stressValue: Int)

/** A sleep stage of the ZH watches' sleep data: type, minutes, start and end (seconds). */
data class SleepItemModel(val sleepType: Int, val sleepDuration: Int, val startTime: Long, val endTime: Long)

/** A heart rate reading of the ZH watches' hourly data and where it came from. */
data class HeartRateModel(val id: Long, val date: Date, val heartRate: Int, val isHistory: Boolean, val source: String)
