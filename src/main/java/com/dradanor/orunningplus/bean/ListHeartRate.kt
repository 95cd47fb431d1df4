package com.dradanor.orunningplus.bean

/** A point inside a heart rate chart bar: its slot and its lowest and highest rate. */
data class ListHeartRate(var time: Int = 0, var min: Int = 0, var max: Int = 0)
