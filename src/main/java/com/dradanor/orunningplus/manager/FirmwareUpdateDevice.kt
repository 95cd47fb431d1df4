package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.utils.Logger
import coroutine.CoroutineLauncher
import fundo.FundoBluetoothHelper
import fundo.FundoBluetoothManager
import holder.ThemeHolder
import queue.AToDQueue
import java.util.Date

/**
 * The Fundo watches with pointer hands (DEVICE_POINTER) on the Fundo SDK: frames (command byte,
 * then payload) go through the link's [AToDQueue]; firmware goes through [dfuController].
 */
class FirmwareUpdateDevice private constructor() : FirmwareDevice() {
    override val deviceType: String get() = "DEVICE_POINTER"

    private val manager get() = FundoBluetoothManager.getInstance()

    private val linkListener = object : FundoBluetoothHelper.Listener {
        override fun onConnectionStateChanged(connected: Boolean, address: String?) {
            if (connected) {
                manager.aToDQueue = AToDQueue(manager.helper)
                AppManager.instance.setConnectionStatus("CONNECTION_SUCCESS")
            } else {
                manager.aToDQueue = null
                AppManager.instance.setConnectionStatus("CONNECTION_FAILED_RECONNECT")
            }
        }

        override fun onDataReceived(data: ByteArray) {
            if (data.isEmpty()) return
            if ((data[0].toInt() and 0xFF) == FundoBluetoothHelper.CMD_SYNC_STEPS && data.size >= 5) {
                val steps = (1..4).fold(0) { acc, i -> acc shl 8 or (data[i].toInt() and 0xFF) }
                BPRepository.saveSportData(Date(), steps, steps * 0.0007f, steps * 0.04f)
            }
        }
    }

    private fun helper(): FundoBluetoothHelper = manager.helper ?: FundoBluetoothHelper(AppContext.getContext()).also { manager.helper = it }

    override fun isConnected() = manager.helper?.isConnected == true

    override fun connect(address: String, name: String) {
        val helper = helper()
        if (!helper.listeners.contains(linkListener)) helper.listeners.add(linkListener)
        if (helper.initialize()) helper.connect(address)
    }

    override fun disconnect() {
        manager.helper?.disconnect()
    }

    /** Queues a frame for the watch. */
    fun sendInstruction(frame: ByteArray) {
        val queue = manager.aToDQueue
        if (queue == null) Logger.d("FirmwareUpdateDevice: not connected") else queue.enqueue(frame)
    }

    override fun queryTodayData(date: Date) = sendInstruction(byteArrayOf(FundoBluetoothHelper.CMD_SYNC_STEPS.toByte()))

    override fun sendNotification(notification: NotificationDate) =
        sendInstruction(byteArrayOf(0x71) + "${notification.title ?: ""}\n${notification.contentText ?: ""}".toByteArray())

    companion object {
        @JvmField
        val instance = FirmwareUpdateDevice()

        @JvmField
        val themeHolder: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { instance }
    }
}
