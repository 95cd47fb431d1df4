package ui

import android.app.Activity

/** Work posted to the main thread for a screen; kind 3: the sync loading screen closes once the sync is done. */
class UiRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 3) (target as Activity).finish()
    }
}
