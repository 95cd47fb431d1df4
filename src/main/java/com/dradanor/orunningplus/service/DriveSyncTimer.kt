package com.dradanor.orunningplus.service

import java.util.Timer
import java.util.TimerTask

/** The timer of the periodic Google Drive sync and its scheduled task. */
class DriveSyncTimer {
    var timer: Timer? = null
    var timerTask: TimerTask? = null

    /** Stops the scheduled sync; a new Timer is needed to schedule again. */
    fun cancel() {
        timerTask?.cancel()
        timer?.cancel()
    }
}
