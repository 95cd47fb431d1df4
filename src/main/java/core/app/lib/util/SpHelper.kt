package core.app.lib.util

import com.dradanor.orunningplus.utils.SpUtils

/** Java-facing name of [SpUtils]. */
object SpHelper {
    fun getInt(key: String, def: Int): Int = SpUtils.getInt(key, def)
}
