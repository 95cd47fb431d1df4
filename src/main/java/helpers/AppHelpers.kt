package helpers

import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.ThemeUtils

/** The app's settings and log. */
object AppHelpers {
    @JvmStatic
    fun appSettings(): ThemeUtils = ThemeUtils.instance

    /** The value rounded half-up to the pattern's decimals. */
    @JvmStatic
    fun formatFloat(value: Float, pattern: String): Float = Logger.round(value, pattern)

    @JvmStatic
    fun log(msg: Any?) = Logger.log(msg)

    /** The bound watch and the wearer's cycle settings, as stored. */
    object DeviceStore {
        val currentDevice get() = com.dradanor.orunningplus.manager.DeviceManager.instance.getDeviceInfo()
        val menstruationModel get() = com.dradanor.orunningplus.manager.DeviceManager.instance.getMenstruationModel()
    }

    @JvmStatic
    fun deviceManager(): DeviceStore = DeviceStore
}
