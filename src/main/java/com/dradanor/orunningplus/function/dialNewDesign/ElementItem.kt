package com.dradanor.orunningplus.function.dialNewDesign

import dialdesign.DialElementType

/** A cell of the designer's part grid: its icon, its icon once added, its name and part type. */
data class ElementItem(
    val drawableId: Int,
    val elementClickDrawableId: Int,
    val desc: String,
    val elementType: DialElementType,
    var isSelected: Boolean = false
) {
    val type: DialElementType get() = elementType
}
