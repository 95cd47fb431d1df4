package com.dradanor.orunningplus.function.dialNewDesign

/** How the designer tells its part grid which parts the face holds. */
interface ElementCallback {
    fun modelToIndex(type: Int): Int

    fun selectedElement(elementItem: ElementItem)

    fun updataElementList(type: Int, isSelect: Boolean)
}
