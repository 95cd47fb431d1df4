package com.dradanor.orunningplus.bean

/** The sport mode list answer, read first for its format ("1" or "2"). */
data class SportPushBaseResponse(var status: Int = 0, var msg: String? = null, var format: String? = null) {
    var data: Any? = null
}
