package com.dradanor.orunningplus.function.firmware

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dradanor.orunningplus.view.CommonDialog
import res.R as RU

/**
 * Asks how to update: OK checks the server for a new firmware, Cancel picks a firmware file on the
 * phone. Its texts are coloured by setDiologColor, so the optional views stay unset.
 */
class FirmwareCheckDialog(context: Context) : CommonDialog(context, false, false) {
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var viewLine: View? = null

    var dialogBtnCallback: OnClickBottomListener? = null
        set(value) {
            field = value
            setOnClickBottomListener(value)
        }

    init {
        setTitle(context.getString(RU.string.settings_firmware))
        setMessage(context.getString(RU.string.firmware_checking))
    }
}

/** The check dialog's buttons: OK checks online, Cancel opens the file picker. */
class CheckDialogCallback(private val activity: FirmwareUpdateActivity) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() = activity.checkVersion()
    override fun onCancelClick() = activity.pickFirmwareFile()
}

/** The screen's buttons: 0 checks online, 1 asks how to update, 2 goes back. */
class ActivityClickListener(private val activity: FirmwareUpdateActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.checkVersion()
            1 -> activity.showCheckDialog()
            else -> activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null)
        }
    }
}
