package numbers

import kotlin.math.ceil

/** The smallest multiple of [step] not below this value, e.g. 1.2f.ceilTo(0.5f) gives 1.5f. */
fun Float.ceilTo(step: Float): Float = (ceil(this / step) * step)
