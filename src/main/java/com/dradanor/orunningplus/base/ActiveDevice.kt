package com.dradanor.orunningplus.base

import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.Logger
import java.util.Date

/**
 * The watch the app currently talks to; each vendor's device class extends it and drives its SDK.
 * An operation a vendor's watch does not offer is only logged.
 */
abstract class ActiveDevice {

    /** The type stored with a bound watch of this vendor ("DEVICE_VEEPOO" ...). */
    abstract val deviceType: String

    abstract fun isConnected(): Boolean

    /** Connects to the watch at address. */
    abstract fun connect(address: String, name: String)

    abstract fun disconnect()

    /** The bound watch's record. */
    open fun getDeviceInfo(): DeviceInfoModel = DeviceManager.instance.getDeviceInfo()

    /** Binds the scanned watch: stores it as the bound watch of this vendor, then connects. */
    open fun bindBle(info: BluetoothDeviceInfo) {
        val model = DeviceInfoModel()
        model.bleAddress = info.address
        model.bleName = info.name
        model.deviceType = deviceType
        DeviceManager.instance.saveDeviceInfo(model)
        connect(info.address, info.name)
    }

    protected fun unsupported(what: String) = Logger.d("${javaClass.simpleName}: $what is not offered by this watch")

    open fun queryPower() = unsupported("queryPower")
    open fun resetWatch() = unsupported("resetWatch")
    open fun switchTimeType(is12Hour: Boolean) = unsupported("switchTimeType")
    open fun findDevice() = unsupported("findDevice")
    open fun sendNotification(notification: NotificationDate) = unsupported("sendNotification")
    open fun phoneIDLE() = unsupported("phoneIDLE")
    open fun syncTime() = unsupported("syncTime")
    open fun queryTodayData(date: Date) = unsupported("queryTodayData")
    open fun syncDeviceSetting(type: Int) = unsupported("syncDeviceSetting")
    open fun saveUserInfo(user: UserInfoModel) = unsupported("saveUserInfo")
    open fun syncMusicInfo(title: String, artist: String) = unsupported("syncMusicInfo")
    open fun sendAgpsFile(path: String) = unsupported("sendAgpsFile")
    open fun sendSportCommand(command: Int) = unsupported("sendSportCommand")
    open fun setCurrentDial(dialId: Long) = unsupported("setCurrentDial")
    open fun updateDialInfo() = unsupported("updateDialInfo")
    open fun editDialActivity(notify: Boolean, isWrist: Boolean) = unsupported("editDialActivity")
    open fun onMetricUnitChange(isMetric: Boolean) = unsupported("onMetricUnitChange")
    open fun onTempChange(isCelsius: Boolean) = unsupported("onTempChange")
    open fun chageLanguage() = unsupported("chageLanguage")

    @Suppress("FunctionName")
    open fun SendWeather2Device(city: String, temp: Int, maxTemp: Int, minTemp: Int, weatherCode: Int, forecast: List<*>) =
        unsupported("SendWeather2Device")

    /** Bluetooth was switched off: the link is gone. */
    open fun onBTOff() = disconnect()

    /** Sends a business card (the app type of the card and its name) to the watch. */
    open fun setBusinessCard(type: Int, name: String) = unsupported("setBusinessCard")

    /** Sends the phone book kept for the watch. */
    open fun syncContacts(contacts: List<com.dradanor.db.model.ContactModel>) = unsupported("syncContacts")

    /**
     * Sends a downloaded watch face file to the watch. A watch without a watch face transfer
     * reports the push as failed (DIAL_SEND_END false), so the waiting page ends its progress.
     */
    open fun sendDialFile(path: String) {
        unsupported("sendDialFile")
        org.greenrobot.eventbus.EventBus.getDefault().post(event.EventMessage("DIAL_SEND_END", false))
    }
}
