package com.dradanor.orunningplus.function.main.clockface

import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager

/**
 * The watch face tab of the IC customisation: the same page, which also applies a dial picked
 * from the watch's own list (index in that list and the dial's id).
 */
class ClockFaceFragmentIC : DialContainerFragment() {
    companion object {
        const val REQUEST_CODE = 1
    }

    @JvmField
    val deviceInfo: DeviceInfoModel = DeviceManager.instance.getDeviceInfo()
    /** The presenter of the watch's dial list, when the list page has set one. */
    var dialPresenter: Any? = null

    fun applyDial(index: Int, dialId: Long) {
        RealmUpdateManager.getInstance().setCurrentDial(dialId)
    }
}
