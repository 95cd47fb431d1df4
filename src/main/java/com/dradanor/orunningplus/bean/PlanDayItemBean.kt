package com.dradanor.orunningplus.bean

/** A day of a running plan: whether it is a training day and the distance to run (km). */
data class PlanDayItemBean(
    var index: Int = 0,
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var isTrain: Boolean = false,
    var sportDistance: Int = 0
)
