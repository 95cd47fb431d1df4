package com.dradanor.orunningplus.bean

import java.util.Date

/** Blood pressure of one day of a week or month chart: the day's highest and lowest values. */
data class BPWeekBean(
    var maxSbp: Int = 0,
    var minSbp: Int = 0,
    var date: Date = Date(),
    var maxDbp: Int = 0,
    var minDbp: Int = 0,
    var avgSbp: Int = 0,
    var avgDbp: Int = 0
)
