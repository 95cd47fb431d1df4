/*
 * Handles a pause command for the GPS sport screen. Whether the cast path runs depends on the
 * activity's isCastAvailable flag, which the device_ring preference can force on. Every path
 * leaves the flag false, so it must be set again before the next command can take the cast path.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.view.View
import androidx.camera.core.t_2
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import timer.DelayTimer as DelayedTask

class PauseCommandLambda(private val activity: GpsSportActivity) : Function1<Void?, Unit> {
    override fun invoke(void: Void?) {
        Logger.info("pause")

        if (SpUtils.getBoolean("device_ring", false)) {
            activity.isCastAvailable = true
        }
        // Without cast, the control panel swaps to its paused options (the pause button and
        // running options are hidden) before the sport is paused.
        if (!activity.isCastAvailable) {
            Logger.warn("投屏指令不可用 iv_pause")
            activity.mBind.sportControl.pauseButton.visibility = View.GONE
            activity.mBind.sportControl.runningOptions.visibility = View.GONE
            activity.mBind.sportControl.pausedOptions.visibility = View.VISIBLE
            activity.isCastAvailable = false
            activity.pauseSport()
        } else {
            activity.isCastAvailable = false
            activity.pauseSport()
            // The cast path pauses first and then runs the follow-up task 500 ms later through the
            // delayed timer.
            DelayedTask(3, 0).postDelayed(500L, Runnable { t_2(14).run() })
        }
    }
}
