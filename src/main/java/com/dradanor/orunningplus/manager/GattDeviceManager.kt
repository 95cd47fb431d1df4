package com.dradanor.orunningplus.manager

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper
import ble.BleController
import ble.BleStateHandler
import codec.HexUtil
import com.dradanor.orunningplus.base.ActiveDevice
import com.dradanor.orunningplus.utils.Logger
import coroutine.CoroutineLauncher
import holder.ThemeHolder

/**
 * A watch reached over a plain GATT link (the UET watches): commands are written to the link's
 * write characteristic, link changes come back through the GATT callback.
 */
open class GattDeviceManager protected constructor() : ActiveDevice() {
    override val deviceType: String get() = "DEVICE_UET"

    /** Turns the GATT callback's reports into connection states. */
    private val uiHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            BleStateHandler.UI_CMD_UPDATE_OTA_STEP -> onLinkUp()
            BleStateHandler.UI_CMD_UPDATE_ERROR_MSG -> AppManager.instance.setConnectionStatus("CONNECTION_FAILED_RECONNECT")
            BleStateHandler.UI_CMD_RECONNECT -> AppManager.instance.execute(true)
        }
        true
    }

    @JvmField
    val stateHandler = BleStateHandler(0).apply { setHandler(uiHandler) }

    override fun isConnected() = BleController.getInstance().bleManager.mBluetoothGatt != null

    override fun connect(address: String, name: String) {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        if (!BluetoothAdapter.checkBluetoothAddress(address)) return
        uiHandler.post(ConnectGattRunnable(adapter.getRemoteDevice(address), stateHandler, 0))
    }

    protected open fun onLinkUp() {
        AppManager.instance.setConnectionStatus("CONNECTION_SUCCESS")
    }

    override fun disconnect() {
        val manager = BleController.getInstance().bleManager
        manager.mBluetoothGatt?.disconnect()
        manager.mBluetoothGatt = null
        AppManager.instance.setConnectionStatus("CONNECTION_FAILED")
    }

    /** Writes a command to the watch's write characteristic; false when there is no link. */
    open fun write(data: ByteArray): Boolean {
        Logger.d("GATT write ${HexUtil.bytesToHex(data)}")
        val manager = BleController.getInstance().bleManager
        val gatt = manager.mBluetoothGatt ?: return false
        val characteristic = gatt.getService(manager.serviceUuid)?.getCharacteristic(manager.writeCharacteristicUuid) ?: return false
        characteristic.value = data
        return gatt.writeCharacteristic(characteristic)
    }

    companion object {
        @JvmField
        val instance = GattDeviceManager()

        @JvmField
        val themeHolder: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { instance }
    }
}
