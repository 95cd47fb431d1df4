package logging

import com.dradanor.orunningplus.utils.Logger

/** The value rounded half-up to the pattern's decimals. */
fun Float.text2Stringf(pattern: String): Float = Logger.round(this, pattern)
