package common

import com.dradanor.orunningplus.utils.Logger

/** Logs all parts joined. */
fun logd(vararg parts: Any?) = Logger.logValues(*parts)

fun loge(msg: Any?) = Logger.e(msg)
