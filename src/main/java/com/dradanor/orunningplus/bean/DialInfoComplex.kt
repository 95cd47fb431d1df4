package com.dradanor.orunningplus.bean

/** Components of a custom (GUI) watch face offered by the FitCloud server. */
data class DialInfoComplex(
    var errorCode: Int = 0,
    var data: List<Item> = emptyList()
) {
    data class Item(var name: String = "", var binUrl: String = "", var binSize: Long = 0)
}
