package app.ble.callback

import android.content.BroadcastReceiver
import android.content.Context

/** Watches the phone's media volume: the receiver hands each new volume to the listener. */
class BleCallbackDispatcher(val context: Context) {
    var listener: ((Int) -> Unit)? = null
    var receiver: BroadcastReceiver? = null
    var registered = false
}
