package extensions

import com.dradanor.orunningplus.utils.ColorUtils

/** The value as text rounded half-up to the pattern, e.g. 2.5f.withDecimalFormat("0.00") gives "2.50". */
fun Number.withDecimalFormat(pattern: String): String = ColorUtils.format(this, pattern)
