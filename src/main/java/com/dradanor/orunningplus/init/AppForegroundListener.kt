package com.dradanor.orunningplus.init

import android.os.Handler

/** What to run, on which handler, when the app comes to the foreground. */
class AppForegroundListener(@JvmField val handler: Handler, @JvmField val runnable: Runnable)
