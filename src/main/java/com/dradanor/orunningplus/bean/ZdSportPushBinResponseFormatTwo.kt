package com.dradanor.orunningplus.bean

/** Sport modes of format "2": the bin file URLs by sport id. */
data class ZdSportPushBinResponseFormatTwo(
    var status: Int = 0,
    var msg: String? = null,
    var format: String? = null,
    var data: Map<String, String> = emptyMap()
)
