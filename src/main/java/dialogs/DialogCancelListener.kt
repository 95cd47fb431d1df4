package dialogs

import android.app.Dialog
import android.content.DialogInterface

/** Closes the dialog when it is cancelled (kind 1: the loading dialog), so its dismiss steps run. */
class DialogCancelListener(private val dialog: Dialog, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(d: DialogInterface?) {
        dialog.dismiss()
    }
}
