package device

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.ViewIds

/**
 * The loading dialog a screen shows while it waits for the watch: made on show(context, text),
 * which replaces a dialog still open. kind is the old build's constructor mark.
 */
class DeviceConnection(val kind: Int) {
    private var dialog: Dialog? = null

    fun show(context: Context, text: String) {
        dismiss()
        dialog = Dialog(context).apply {
            setCanceledOnTouchOutside(false)
            setContentView(LayoutIds.loading_dialog_sos)
            findViewById<TextView>(ViewIds.tv_loading_tx)?.text = text
            window?.attributes?.gravity = Gravity.CENTER
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            show()
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }

    fun start(context: Context, text: String) = show(context, text)
    fun isActive(): Boolean = isShowing()
    fun stop() = dismiss()
}
