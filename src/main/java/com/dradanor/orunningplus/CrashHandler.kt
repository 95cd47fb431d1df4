package com.dradanor.orunningplus

import com.dradanor.orunningplus.utils.Logger

/** Logs an uncaught exception, then hands it to the handler that was installed before. */
class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Logger.logError(throwable, "Uncaught exception in thread ${thread.name}", "CrashHandler")
        previous?.uncaughtException(thread, throwable)
    }
}
