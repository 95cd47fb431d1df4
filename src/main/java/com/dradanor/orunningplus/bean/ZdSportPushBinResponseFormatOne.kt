package com.dradanor.orunningplus.bean

/** Sport modes of format "1": each with its id, name, icon and bin file. */
data class ZdSportPushBinResponseFormatOne(
    var status: Int = 0,
    var msg: String? = null,
    var format: String? = null,
    var data: List<Item> = emptyList()
) {
    data class Item(var sportId: Int = 0, var name: String? = null, var iconUrl: String? = null, var binUrl: String? = null)
}
