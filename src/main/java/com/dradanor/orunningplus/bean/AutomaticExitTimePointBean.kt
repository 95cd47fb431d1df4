package com.dradanor.orunningplus.bean

/** A way point added to a planned route: its name, path, closing time data and whether it is open. */
data class AutomaticExitTimePointBean(
    var name: String? = null,
    var path: String? = null,
    var data: String? = null,
    var isOpen: Boolean = false
)
