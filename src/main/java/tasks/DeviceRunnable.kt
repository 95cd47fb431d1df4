package tasks

import com.dradanor.orunningplus.base.ActiveDevice
import com.dradanor.orunningplus.manager.AppManager
import java.util.Date

/** Work for a watch after its link came up (kind 17): the link is reported, the clock set and today synced. */
class DeviceRunnable(private val device: ActiveDevice, private val kind: Int) : Runnable {
    override fun run() {
        if (!device.isConnected()) return
        AppManager.instance.setConnectionStatus("CONNECTION_SUCCESS")
        device.syncTime()
        device.queryTodayData(Date())
    }
}
