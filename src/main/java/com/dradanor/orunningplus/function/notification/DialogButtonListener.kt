/*
 * Handles the two buttons of a CommonDialog: cancel only closes it, while OK first stores the
 * shared checkbox value under NOTIFICATION_CHANGE_X and then closes it.
 */
package com.dradanor.orunningplus.function.notification

import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

class DialogButtonListener(val dialog: CommonDialog, val enabledRef: Ref.BooleanRef) :
    CommonDialog.OnClickBottomListener {
    override fun onCancelClick() {
        dialog.dismiss()
    }

    override fun onOkClick() {
        SpUtils.put(enabledRef.element, "NOTIFICATION_CHANGE_X")
        dialog.dismiss()
    }

}
