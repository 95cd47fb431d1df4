package ui

import android.content.res.ColorStateList

/** Tints for checked items: colors[0] normally, colors[1] when checked. */
object ColorStates {
    @JvmStatic
    fun create(colors: IntArray): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(colors[1], colors[0])
    )

    @JvmStatic
    fun createColorStateList(colors: IntArray): ColorStateList = create(colors)
}
