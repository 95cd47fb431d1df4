package com.dradanor.orunningplus.function.dialNewDesign

/** A colour swatch of the designer: its picture, the picture marking it chosen, and the colour. */
data class DialDesignItem(
    var isSelect: Boolean = false,
    val position: Int = 0,
    val isSelectDrawableId: Int = 0,
    val drawableId: Int = 0,
    val desc: Int = 0
)
