package com.dradanor.orunningplus.bean

/** Watch face categories of the store, each with its faces. */
data class WatchfaceCategoryResponse(
    var status: Int = -1,
    var msg: String? = null,
    var data: List<Map<String, Any?>> = emptyList()
)
