package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.utils.SpUtils
import com.valbelia.bluetooth.KCTBluetoothManager
import com.valbelia.bluetooth.callback.IConnectListener
import com.valbelia.command.BLEBluetoothManager
import coroutine.CoroutineLauncher
import dfu.DfuController
import holder.ThemeHolder
import java.util.Calendar
import java.util.Date

/**
 * The Fundo watches on the KCT SDK: the KCT link, its command frames and their firmware update
 * ([dfuController] for the Realsil boards).
 */
class VeepooWatchDevice private constructor() : FirmwareDevice() {
    override val deviceType: String get() = "DEVICE_FUNDO"

    @JvmField
    var deviceAddress: String? = null

    /** Reconnect attempts since the link last came up. */
    @JvmField
    var connectRetryCount = 0

    /** False once the watch refused the pairing. */
    @JvmField
    var authAllowed = true

    /** The firmware file of the update in progress. */
    @JvmField
    var filePath: String? = null

    private val sdk get() = KCTBluetoothManager.getInstance()

    /** Link states and frames of the KCT SDK; in DFU mode it runs the firmware update. */
    @JvmField
    val listener: IConnectListener = DeviceConnectListener(this)

    /** The whole frame at the start of data (head, length, command, key, payload), or null. */
    fun getIntactData(data: ByteArray?): ByteArray? {
        if (data == null || data.size < 4 || data[0] != BLEBluetoothManager.HEAD) return null
        val length = 4 + (data[1].toInt() and 0xFF)
        return if (data.size >= length) data.copyOf(length) else null
    }

    override fun isConnected() = sdk.isConnected

    override fun connect(address: String, name: String) {
        deviceAddress = address
        sdk.init(AppContext.getContext())
        sdk.registerListener(listener)
        sdk.connect(address, 1, false, true, true)
    }

    override fun disconnect() = sdk.disConnect_a2d()

    fun sendTime(frame: ByteArray) {
        sdk.sendCommand_a2d(frame)
    }

    override fun syncTime() = sendTime(BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(Date(), SpUtils.getBoolean("IS_12HOURFORMAT", false)))

    override fun switchTimeType(is12Hour: Boolean) = sendTime(BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(Date(), is12Hour))

    override fun queryTodayData(date: Date) {
        sdk.sendCommand_a2d(BLEBluetoothManager.pack(KCTBluetoothManager.CMD_SYNC, KCTBluetoothManager.KEY_STEPS, ByteArray(0)))
    }

    companion object {
        @JvmField
        val instance = VeepooWatchDevice()

        @JvmField
        val themeHolder: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { instance }

        @JvmStatic
        fun getInstance() = instance
    }

    /** Where the records that the app parses from the watch's answers go. */
    @JvmField
    val commandCallback = com.dradanor.orunningplus.function.worldClock.CommandCallback()
}
