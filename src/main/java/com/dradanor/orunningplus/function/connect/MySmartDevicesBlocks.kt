package com.dradanor.orunningplus.function.connect

import kotlinx.coroutines.CoroutineScope

/** Shows the devices MySmartDevicesLoader read. */
fun loadDevicesBlock(activity: MySmartDevicesActivity): suspend CoroutineScope.() -> Unit = {
    activity.showDevices()
}

/** Shows the devices MySmartDevicesWriteBlock read (after a device was added or removed). */
fun syncDevicesBlock(activity: MySmartDevicesActivity): suspend CoroutineScope.() -> Unit = {
    activity.showDevices()
}
