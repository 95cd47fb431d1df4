package com.dradanor.orunningplus.function.welcome

import android.animation.Animator
import android.animation.ObjectAnimator
import com.dradanor.orunningplus.utils.Logger

/** Ends the reveal splash and leaves the welcome screen; notRooted is 0 on a rooted device, else 1. */
class WelcomeDelayedAnimator(
    private val animator: ObjectAnimator,
    private val reveal: Animator,
    private val activity: WelcomeActivity,
    private val notRooted: Int
) : Runnable {
    override fun run() {
        Logger.log("splash done, notRooted=$notRooted")
        animator.end()
        reveal.end()
        activity.checkAndNavigate()
    }
}
