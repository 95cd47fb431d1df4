package com.dradanor.orunningplus.function.ecg

import android.app.Dialog
import android.view.View

/** Closes a dialog from one of its buttons (type tells the buttons apart; all of them close it). */
class CancelClickListener(private val dialog: Dialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
