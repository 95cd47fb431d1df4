package com.dradanor.orunningplus.bean

/** Watch faces of the store. */
data class WatchfaceResponse(
    var status: Int = -1,
    var msg: String? = null,
    var data: List<Map<String, Any?>> = emptyList()
)
