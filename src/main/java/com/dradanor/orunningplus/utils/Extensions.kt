/*
 * Kotlin shorthands: four String? extensions that all turn a colour string into a colour int
 * through ColorUtils.parseColor, plus resource-string and URL helpers.
 */
package com.dradanor.orunningplus.utils

/** Theme colour strings as colour ints, see [ColorUtils.parseColor]. */
fun String?.color(): Int = ColorUtils.parseColor(this)

fun String?.parseColor(): Int = ColorUtils.parseColor(this)

fun String?.toColor(): Int = ColorUtils.parseColor(this)

fun String?.toColorInt(): Int = ColorUtils.parseColor(this)

fun getResourcesString(id: Int): String = ResourceUtils.getString(id)

fun isValidUrl(url: String?): Boolean = ColorUtils.isValidUrl(url)
