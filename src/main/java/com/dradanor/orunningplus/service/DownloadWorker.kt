package com.dradanor.orunningplus.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dradanor.orunningplus.manager.AppManager

/**
 * The work that stands in for the BLE service's foreground start on Android 12 and later: it
 * keeps the watch link up by reconnecting or syncing it.
 */
class DownloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        AppManager.instance.execute(false)
        return Result.success()
    }
}
