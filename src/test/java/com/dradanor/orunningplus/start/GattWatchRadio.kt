package com.dradanor.orunningplus.start

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import ble.GattWatch
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * The air between the phone and the ble stand-in's simulated watches, as Robolectric hosts
 * Android's Bluetooth (robolectric.properties names it among the shadows): a device with a
 * [GattWatch] near advertises the watch's service (getUuids, which the scan reports) and answers a
 * GATT connect: the service becomes discoverable, the connect succeeds, each frame the app writes
 * goes to the watch and each answer comes back as a notification; a write after the watch has left
 * (ble.watch no longer names it) drops the link. Other devices are as Robolectric
 * makes them.
 */
@Implements(BluetoothDevice::class)
class GattWatchRadio : ShadowBluetoothDevice() {
    @RealObject
    private lateinit var device: BluetoothDevice

    @Implementation
    override fun getUuids(): Array<ParcelUuid>? =
        GattWatch.near(device.address)?.let { arrayOf(ParcelUuid(it.uart.serviceUuid)) } ?: super.getUuids()

    @Implementation(minSdk = Build.VERSION_CODES.M)
    override fun connectGatt(context: Context?, autoConnect: Boolean, callback: BluetoothGattCallback?, transport: Int): BluetoothGatt {
        val gatt = super.connectGatt(context, autoConnect, callback, transport)
        val watch = GattWatch.near(device.address) ?: return gatt
        val app = callback ?: return gatt
        val notify = BluetoothGattCharacteristic(watch.uart.notifyCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(watch.uart.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(watch.uart.writeCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE))
            addCharacteristic(notify)
        })
        val main = Handler(Looper.getMainLooper())
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)

            @Suppress("DEPRECATION")
            override fun onCharacteristicWrite(g: BluetoothGatt, written: BluetoothGattCharacteristic, status: Int) {
                // A watch no longer near (ble.watch no longer names it) has dropped the link.
                if (GattWatch.near(device.address) !== watch) return app.onConnectionStateChange(g, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED)
                app.onCharacteristicWrite(g, written, status)
                for (answer in watch.receive(written.value)) main.post {
                    notify.value = answer
                    app.onCharacteristicChanged(g, notify, answer)
                }
            }
        })
        main.post { gatt.connect() }
        return gatt
    }
}
