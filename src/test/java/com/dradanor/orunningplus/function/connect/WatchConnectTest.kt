/*
 * Covers binding and connecting a watch from the search screen and from My Devices, unbinding by
 * delete, and a failed connect once the watch is gone. It also checks that a reconnecting ZH watch
 * is not taken as this phone's after the stored user id changed, and that music keys pressed on
 * the watch reach the phone. Nearness is set by watchNear, which replaces the adapter's bonded
 * devices with a single one, so only the latest near watch can connect. AppManager and
 * DeviceManager are singletons, so the tests bind first and then act through screens or managers.
 */
package com.dradanor.orunningplus.function.connect

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.media.AudioManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.VeepooManager
import com.dradanor.orunningplus.manager.ZhManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.veepoo.protocol.VPOperateManager
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The watch search screen: a watch near the phone is listed, a tap binds and connects it. */
@RunWith(RobolectricTestRunner::class)
class WatchConnectTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Grants the Bluetooth and location permissions before the screen is created, so it starts
     * with them held.
     */
    private fun openConnect(): ConnectActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        return Robolectric.buildActivity(ConnectActivity::class.java).setup().visible().get().also { idle() }
    }

    @Test
    fun aTappedWatchIsBoundConnectedAndTheScreenCloses() {
        watchNear("VWatch", MAC)
        val screen = openConnect()
        // The single bonded device becomes the first row.
        val row = screen.mBind.rvList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("VWatch", row.findViewById<TextView>(R.id.tv_device_name).text.toString())
        assertEquals(MAC, row.findViewById<TextView>(R.id.tv_device_mac).text.toString())
        row.performClick()
        idle()
        val bound = DeviceManager.instance.getDeviceInfo()
        assertEquals(MAC, bound.bleAddress)
        // Binding this watch sets type DEVICE_VEEPOO and makes VeepooManager the active device.
        assertEquals("DEVICE_VEEPOO", bound.deviceType)
        assertSame(VeepooManager.instance, AppManager.instance.device)
        assertTrue(AppManager.instance.isConnected())
        // A successful connect finishes the search screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aWatchGoneFailsTheConnectAndTheScreenStays() {
        watchNear("VWatch", MAC)
        val screen = openConnect()
        // Emptying the bonded set after the list has loaded means the tapped watch is no longer
        // near, so the connect fails.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        screen.mBind.rvList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertFalse(AppManager.instance.isConnected())
        assertEquals("CONNECTION_FAILED_RECONNECT", AppManager.instance.connectState)
        // The connection is no longer active, and the screen stays open for another try.
        assertFalse(screen.mDeviceConnection.isActive())
        assertFalse(screen.isFinishing)
    }

    /**
     * Binds the default watch straight through AppManager, skipping the search screen.
     */
    private fun bindNearWatch() {
        watchNear("VWatch", MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", MAC, 0, "DEVICE_VEEPOO"))
        idle()
    }

    @Test
    fun aZhWatchBoundByAnotherPhoneIsNotTakenAsThisPhonesWatch() {
        val zh = "C0:FF:EE:00:00:03"
        watchNear("Watch", zh)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("Watch", zh, 0, "DEVICE_ZH"))
        idle()
        assertEquals("CONNECTION_SUCCESS", AppManager.instance.connectState)
        ZhManager.instance.disconnect()
        SpUtils.putString("", "user_id") // this phone now holds another install's id
        // Reconnects after the stored user id was replaced. The state captured next must not be a
        // success.
        ZhManager.instance.connect(zh, "Watch")
        idle()
        val state = AppManager.instance.connectState
        ZhManager.instance.disconnect()
        idle()
        // Deletes this watch's stored device record after the state was captured.
        DatabaseHolder.db.writeBlocking { delete(query(DeviceInfoModel::class, "bleAddress == $0", zh).find()) }
        assertNotEquals("CONNECTION_SUCCESS", state)
    }

    @Test
    fun deletingTheBoundWatchInMyDevicesUnbindsIt() {
        bindNearWatch()
        val screen = Robolectric.buildActivity(MySmartDevicesActivity::class.java).setup().visible().get()
        idle()
        val row = screen.mBind.rvList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("VWatch", row.findViewById<TextView>(R.id.tv_device_name).text.toString())
        row.findViewById<View>(R.id.tv_device_delete).performClick()
        idle()
        assertFalse(AppManager.instance.isConnected())
        // The unbound address reads as an empty string both in DeviceManager and in preferences.
        // The default x would appear if the key had been removed rather than cleared.
        assertEquals("", DeviceManager.instance.getMac())
        assertEquals("", SpUtils.getString("DEVICE_MAC", "x"))
        // The deleted watch's row is gone from the list.
        assertTrue(AppStart.rows(screen.mBind.rvList).none { it.findViewById<TextView>(R.id.tv_device_mac).text == MAC })
    }

    @Test
    fun connectInMyDevicesMakesThatWatchTheBoundOneAlsoAfterTheCurrentOneWasDeleted() {
        val other = "C0:FF:EE:00:00:02"
        bindNearWatch()
        watchNear("W8", other)
        AppManager.instance.prepareConnect()
        AppManager.instance.bindDevice(BluetoothDeviceInfo("W8", other, 0, "DEVICE_VEEPOO"))
        idle()
        val screen = Robolectric.buildActivity(MySmartDevicesActivity::class.java).setup().visible().get()
        idle()
        fun tap(mac: String, id: Int) {
            AppStart.rows(screen.mBind.rvList).first { it.findViewById<TextView>(R.id.tv_device_mac).text == mac }.findViewById<View>(id).performClick()
            idle()
        }
        watchNear("VWatch", MAC) // only the tapped watch near: a connect to another one fails
        tap(MAC, R.id.tv_device_connect)
        val bound = DeviceManager.instance.getDeviceInfo()
        assertEquals(MAC to "DEVICE_VEEPOO", bound.bleAddress to bound.deviceType)
        assertTrue(AppManager.instance.isConnected())
        assertTrue(bound.battery > 0 && bound.syncDate > 0) // what the headers show
        // The connect dialog is dismissed after a successful connect.
        assertFalse(screen.myBleDialog!!.isShowing)

        // Deleting the bound watch first checks that a connect still works once no watch is bound.
        tap(MAC, R.id.tv_device_delete)
        tap(other, R.id.tv_device_connect) // W8 is not near: the link answers that it failed
        // The dialog is also dismissed after the failed connect.
        assertFalse(screen.myBleDialog!!.isShowing)
        watchNear("W8", other)
        tap(other, R.id.tv_device_connect)
        // Once W8 is near again, connecting makes it the bound watch.
        assertEquals(other, DeviceManager.instance.getMac())
        assertTrue(AppManager.instance.isConnected())
    }

    @Test
    fun theWatchsMusicKeysPlayAndSetThePhonesMusic() {
        bindNearWatch()
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        // Starting from volume 5, the two presses leave the volume at 6, and the last dispatched
        // media key is next.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        VPOperateManager.getInstance().wearerPressesMusicKey(3)
        VPOperateManager.getInstance().wearerPressesMusicKey(1)
        idle()
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf(audio).dispatchedMediaKeyEvents.last().keyCode)
    }

    companion object {
        const val MAC = "C0:FF:EE:00:00:01"

        /** A watch near the phone: one device among the adapter's known devices. */
        fun watchNear(name: String, mac: String) {
            // Enables the default adapter and replaces its bonded set with this one device, so any
            // watch made near earlier is dropped.
            val adapter = BluetoothAdapter.getDefaultAdapter()
            shadowOf(adapter).setEnabled(true)
            val device = adapter.getRemoteDevice(mac)
            shadowOf(device).setName(name)
            shadowOf(adapter).setBondedDevices(setOf(device))
        }
    }
}
