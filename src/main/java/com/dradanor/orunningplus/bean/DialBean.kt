package com.dradanor.orunningplus.bean

/** The server's watch face list for a watch model; digest changes when the list changes. */
data class DialBean(
    var digest: String? = null,
    var data: List<DataBean> = emptyList()
) {
    data class DataBean(
        var id: Int = 0,
        var name: String? = null,
        var imgUrl: String? = null,
        var binUrl: String? = null,
        var filePath: String? = null
    )
}
