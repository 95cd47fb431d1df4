package f9

import com.dradanor.orunningplus.utils.Logger

/** The value rounded half-up to the pattern's decimals, e.g. 5.25f.defaultValue("0.0") gives 5.3f. */
fun Float.defaultValue(pattern: String): Float = Logger.round(this, pattern)
