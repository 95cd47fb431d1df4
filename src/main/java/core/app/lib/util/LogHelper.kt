package core.app.lib.util

import com.dradanor.orunningplus.utils.Logger

/** Java-facing name of [Logger]. */
object LogHelper {
    fun debug(msg: Any?) = Logger.debug(msg)
}
