package com.dradanor.orunningplus.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dradanor.orunningplus.utils.Logger

/** Follows whether the app is in the foreground; coming back reconnects a dropped watch. */
class MyProcessLifecycleManager : LifecycleEventObserver {
    var isForeground = false
        private set

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                isForeground = true
                Logger.d("app in foreground")
                if (!AppManager.instance.isConnected()) AppManager.instance.connect(false)
            }
            Lifecycle.Event.ON_STOP -> isForeground = false
            else -> Unit
        }
    }
}
