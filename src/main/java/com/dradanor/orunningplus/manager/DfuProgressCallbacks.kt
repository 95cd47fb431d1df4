package com.dradanor.orunningplus.manager

import event.EventMessage
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Reports a file transfer's progress to the screens: mode 0 a firmware update, 1 a watch face,
 * 2 a sport mode file, 3 a track file. Progress is posted in percent; the end with whether it succeeded.
 */
class DfuProgressCallbacks(private val mode: Int) : DfuProgressListenerAdapter() {
    private val progressEvent = when (mode) {
        0 -> "FIRMWARE_UPDATE_PROGRESS"
        1 -> "DIAL_SEND_PROGRESS"
        3 -> "TRAJECTORY_SEND_PROGRESS"
        else -> "sport_push_state_progress"
    }
    private val endEvent = when (mode) {
        0 -> "FIRMWARE_UPDATE_END"
        1 -> "DIAL_SEND_END"
        3 -> "TRAJECTORY_SEND_END"
        else -> "sport_push_state_end"
    }

    override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int, partsTotal: Int) {
        EventBus.getDefault().post(EventMessage(progressEvent, percent))
    }

    override fun onDfuCompleted(deviceAddress: String) {
        EventBus.getDefault().post(EventMessage(endEvent, true))
    }

    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
        EventBus.getDefault().post(EventMessage(endEvent, false))
    }
}
