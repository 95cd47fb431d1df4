package common

import com.dradanor.orunningplus.utils.ColorUtils

/** The value as text rounded half-up to the pattern. */
fun formatNumber(value: Float, pattern: String): String = ColorUtils.format(value, pattern)
