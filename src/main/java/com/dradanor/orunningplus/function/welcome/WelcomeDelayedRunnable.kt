package com.dradanor.orunningplus.function.welcome

import android.graphics.drawable.AnimatedImageDrawable
import com.dradanor.orunningplus.utils.Logger

/** Ends the animated splash and leaves the welcome screen; notRooted is 0 on a rooted device, else 1. */
class WelcomeDelayedRunnable(
    private val drawable: AnimatedImageDrawable?,
    private val activity: WelcomeActivity,
    private val notRooted: Int
) : Runnable {
    override fun run() {
        Logger.log("splash done, notRooted=$notRooted")
        drawable?.stop()
        activity.checkAndNavigate()
    }
}
