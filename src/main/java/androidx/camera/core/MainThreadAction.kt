package androidx.camera.core

import event.EventMessage
import org.greenrobot.eventbus.EventBus

/** Main-thread actions that need no owner; kind 4: the firmware version check timed out with no answer. */
class MainThreadAction(@JvmField val kind: Int) : Runnable {
    override fun run() {
        EventBus.getDefault().post(EventMessage("firmware_request_timed_out"))
    }
}
