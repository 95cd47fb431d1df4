package com.dradanor.orunningplus.manager

import callback.DfuEventListener
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.base.ActiveDevice
import com.dradanor.orunningplus.utils.Logger
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import dfu.DfuController
import event.EventMessage
import no.nordicsemi.android.dfu.DfuProgressListener
import org.greenrobot.eventbus.EventBus

/**
 * A watch whose firmware the app updates itself: the image goes through the Realsil DFU
 * controller, the progress and the end are posted as FIRMWARE_UPDATE_PROGRESS / _END.
 */
abstract class FirmwareDevice : ActiveDevice() {

    @JvmField
    var dfuController: DfuController? = null

    /** The Nordic DFU progress of the watch's firmware update. */
    @JvmField
    val dfuProgressListener: DfuProgressListener = if (this is FirmwareUpdateDevice) FirmwareUpdateListener(this, 0) else DfuProgressCallbacks(0)

    private var updating = false

    fun isFirmwareUpdating() = updating

    private fun post(type: String, data: Any?) = EventBus.getDefault().post(EventMessage(type, data))

    /** Updates the watch at the bound address with the image at path. */
    fun startPlatformUpgrade(path: String) {
        val address = getDeviceInfo().bleAddress
        updating = true
        val controller = DfuController()
        controller.filePath = path
        controller.listener = object : DfuEventListener() {
            override fun onStateChanged(state: Int) {
                when (state) {
                    DfuController.STATE_INIT_OK -> controller.initDevice(address)
                    DfuController.STATE_PREPARED -> {
                        controller.state = controller.dfuManager.currentState()
                        controller.prepare(AppContext.getContext(), address)
                        controller.startDfu()
                        controller.finish()
                    }
                }
            }

            override fun onProgressChanged(info: DfuProgressInfo) = post("FIRMWARE_UPDATE_PROGRESS", info.progress)

            override fun onProcessStateChanged(state: Int, throughput: Throughput?) {
                if (state == DfuController.PROGRESS_IMAGE_ACTIVE_SUCCESS) {
                    updating = false
                    post("FIRMWARE_UPDATE_END", true)
                }
            }

            override fun onError(type: Int, code: Int) {
                Logger.e("firmware update failed $type $code")
                updating = false
                post("FIRMWARE_UPDATE_END", false)
            }
        }
        dfuController = controller
        controller.initialize()
    }

    fun startLegacyUpgrade(path: String) = startPlatformUpgrade(path)
}
