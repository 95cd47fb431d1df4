package com.dradanor.orunningplus.bean

/** The watch faces the FitCloud dial store offers for the bound watch. */
data class DialFitCloudBean(
    var errorCode: Int = 0,
    var data: List<DataBean> = emptyList()
) {
    data class DataBean(
        var dialNum: Int = 0,
        var name: String? = null,
        var imgUrl: String? = null,
        var binUrl: String? = null,
        var binSize: Long = 0
    )
}
