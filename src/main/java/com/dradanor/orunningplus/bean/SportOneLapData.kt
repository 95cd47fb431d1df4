package com.dradanor.orunningplus.bean

/** A lap of a sport record: its number, pace, calories, its time and the sport's start. */
data class SportOneLapData(
    var id: Int = 0,
    var oneLapPack: Float = 0f,
    var calories: Float = 0f,
    var oneLaptimeDifference: Int = 0,
    var oneLapTime: Int = 0,
    var averageLapTime: Long = 0
)
