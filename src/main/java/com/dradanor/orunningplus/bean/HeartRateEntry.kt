package com.dradanor.orunningplus.bean

/** A bar of a heart rate chart: its slot (hour, day ...), lowest and highest rate, and its points. */
data class HeartRateEntry(
    var time: Int = 0,
    var min: Int = 0,
    var max: Int = 0,
    var listHr: ArrayList<ListHeartRate> = ArrayList()
)
