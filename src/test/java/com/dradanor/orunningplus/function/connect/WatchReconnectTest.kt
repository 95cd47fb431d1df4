package com.dradanor.orunningplus.function.connect

import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.service.BleService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After a restart, BleService (bound by the application) reconnects the bound watch on its heartbeat. */
@RunWith(RobolectricTestRunner::class)
class WatchReconnectTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun afterARestartTheBoundWatchReconnectsThroughBleService() {
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle()
        AppManager.instance.device!!.disconnect() // the link ends with the app's process
        idle()
        assertFalse(AppManager.instance.isConnected())
        val service = Robolectric.buildService(BleService::class.java).create().get()
        service.onBind(Intent(RuntimeEnvironment.getApplication(), BleService::class.java))
        for (i in 1..50) if (!AppManager.instance.isConnected()) { Thread.sleep(100); idle() }
        assertTrue(AppManager.instance.isConnected())
        // the service's stand-in for a foreground start on Android 12 and later
        assertTrue(WorkManager.getInstance(service).getWorkInfosForUniqueWork("DownloadWorker").get().isNotEmpty())
    }

    @Test
    fun aHeartbeatDuringAFirmwareUpdateKeepsTheHeartbeatScheduled() {
        AppManager.instance.setShieldHomeData(true) // as a firmware update does
        val service = Robolectric.buildService(BleService::class.java).create().get()
        service.onBind(Intent(RuntimeEnvironment.getApplication(), BleService::class.java))
        Thread.sleep(500) // the first heartbeat runs at once on the timer's thread
        AppManager.instance.setShieldHomeData(false)
        assertTrue("the heartbeat was cancelled", service.reconnectTimer.timerTask!!.cancel())
    }
}
