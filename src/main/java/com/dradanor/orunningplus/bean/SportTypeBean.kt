package com.dradanor.orunningplus.bean

/** A sport type tab of the start-sport screen. */
data class SportTypeBean(var type: Int = 0, var isSelect: Boolean = false)
