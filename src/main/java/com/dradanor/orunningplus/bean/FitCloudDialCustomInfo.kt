package com.dradanor.orunningplus.bean

/** Styles of the custom watch face offered by the FitCloud server. */
data class FitCloudDialCustomInfo(
    var errorCode: Int = 0,
    var data: List<Item> = emptyList()
) {
    data class Item(var styleName: String = "", var binUrl: String = "", var binSize: Int = 0)
}
