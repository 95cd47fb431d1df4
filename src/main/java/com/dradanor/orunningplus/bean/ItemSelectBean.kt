package com.dradanor.orunningplus.bean

/** A selectable picture (drawable id) of the share screen. */
data class ItemSelectBean(var image: Int = 0, var isSelected: Boolean = false)
