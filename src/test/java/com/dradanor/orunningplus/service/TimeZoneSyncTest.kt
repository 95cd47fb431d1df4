/*
 * Binds an MRD watch, gives its Robolectric GATT link a discoverable service with the UART write
 * characteristic, and reports that link connected. It then sends ACTION_TIMEZONE_CHANGED from a
 * created BleService and checks the latest bytes written to the GATT: a zero, then year, month,
 * day and hour in BCD. idle() runs the main looper's queued work after each step, so the
 * connection and the broadcast have been handled before the next step reads anything.
 */
package com.dradanor.orunningplus.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BcdTimeDeviceManager
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** BleService hears the phone's time zone change and sets the bound watch's clock. */
@RunWith(RobolectricTestRunner::class)
class TimeZoneSyncTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aTimeZoneChangeSetsTheClockOfAnMrdWatch() {
        WatchConnectTest.watchNear("MRD", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("MRD", WatchConnectTest.MAC, 0, "DEVICE_MRD"))
        idle()
        // bindDevice opened the connection, so the adapter's device for this MAC holds exactly one
        // GATT; single() fails the test if there are none or several.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WatchConnectTest.MAC)
        val gatt = shadowOf(device).bluetoothGatts.single()
        val uart = ble.BleManager()
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(uart.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(uart.writeCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        })
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
        // Another command is the last the watch got before the change.
        BcdTimeDeviceManager.instance.write(byteArrayOf(0x7f))
        val service = Robolectric.buildService(BleService::class.java).create().get()
        service.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        idle()
        val now = Calendar.getInstance()
        // Each field becomes one BCD byte, with the tens in the high nibble and the units in the
        // low one: an hour of 17 gives 1 shl 4 or 7, which is 0x17, and a month of 9 gives 0x09.
        val bcd = intArrayOf(now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY))
            .map { (it / 10 shl 4 or it % 10).toByte() }.toByteArray()
        assertArrayEquals(byteArrayOf(0) + bcd, shadowOf(gatt).latestWrittenBytes!!.copyOf(5))
    }
}
