package androidx.camera.core

import event.EventMessage
import org.greenrobot.eventbus.EventBus

/** Main-thread actions that need no owner; kind 4: the firmware version check timed out, reported as no new version. */
class p_2(@JvmField val kind: Int) : Runnable {
    override fun run() {
        EventBus.getDefault().post(EventMessage("FIRMWARE_NO_NEW_VERSION"))
    }
}
