package com.dradanor.orunningplus.function.veepooManualDetection

import com.dradanor.orunningplus.manager.NewVersionSDKOperation
import event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * The measurement screen's timers: 0 counts the measurement up to its limit (one step each 600 ms,
 * the measurement stops at the limit); 1 turns the radar line while the measurement animates.
 */
class DetectionRunnable(private val activity: ManualDetectionActivity, private val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            if (!activity.isMeasuring) return
            activity.savedState++
            if (activity.savedState >= activity.maxProgress) {
                activity.savedState = 0
                // A heart rate measurement ends through the screen's end event: stop and the save prompt.
                if (activity.manualType == 1) return EventBus.getDefault().post(EventMessage("end_type_hr_detect", activity.lastHeartRate))
                activity.isMeasuring = false
                NewVersionSDKOperation.instance.setManualDetect(activity.manualType, false)
                activity.updateStartStopState(false)
            } else {
                activity.mainHandler.postDelayed(this, 600)
            }
        } else {
            if (!activity.isAnimating) return
            activity.radarLineView?.let { it.rotation = (it.rotation + 6f) % 360f }
            activity.animationHandler?.postDelayed(this, 50)
        }
    }
}
