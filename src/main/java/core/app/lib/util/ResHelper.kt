/*
 * Sends context, string and color lookups straight to ResourceUtils, adding no caching or checks.
 */
package core.app.lib.util

import android.content.Context
import com.dradanor.orunningplus.utils.ResourceUtils

/** Java-facing name of [ResourceUtils]. */
object ResHelper {
    fun getContext(): Context = ResourceUtils.getContext()
    fun getString(id: Int): String = ResourceUtils.getString(id)
    fun getColor(id: Int): Int = ResourceUtils.getColor(id)
}
