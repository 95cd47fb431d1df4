package tips

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A one-time tip over a screen. Its handler runs a message's object when that is a function;
 * dismissMessage is sent when the tip closes, clickMessage is kept for its tap.
 */
class GuideDialog(activity: Activity) : Dialog(activity) {
    @set:JvmName("setCancelableFlag")
    var cancelable = true
        set(value) {
            field = value
            setCancelable(value)
        }
    @set:JvmName("setCanceledOnTouchOutsideFlag")
    var canceledOnTouchOutside = true
        set(value) {
            field = value
            setCanceledOnTouchOutside(value)
        }
    val handler = Handler(Looper.getMainLooper()) { message ->
        (message.obj as? Function0<*>)?.invoke()
        true
    }
    var clickMessage: Message? = null
    @set:JvmName("setDismissMessageOf")
    var dismissMessage: Message? = null

    init {
        setOnDismissListener { dismissMessage?.let { Message.obtain(it).sendToTarget() } }
    }
}
