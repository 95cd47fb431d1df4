package helpers

import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.ThemeUtils

/** The app's settings and log. */
object AppHelpers {
    @JvmStatic
    fun appSettings(): ThemeUtils = ThemeUtils.instance

    @JvmStatic
    fun log(msg: Any?) = Logger.log(msg)
}
