package com.dradanor.orunningplus.bean

/** The watch face store answer, read first for its status and format ("1" faces, "2" categories). */
data class WatchfaceBaseResponse(var status: Int = -1, var msg: String? = null, var format: String? = null)
