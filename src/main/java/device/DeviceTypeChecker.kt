package device

import com.dradanor.orunningplus.manager.DeviceManager

/** Whether the bound watch is of a type ("DEVICE_VEEPOO" ...). */
object DeviceTypeChecker {
    @JvmStatic
    fun isType(type: String): Boolean = DeviceManager.isDeviceType(type)
}
