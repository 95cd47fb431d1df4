/*
 * Copies the dialog checkbox state into a shared boolean holder, which DialogButtonListener saves
 * when OK is pressed.
 */
package com.dradanor.orunningplus.function.notification

import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

class CheckBoxEnableListener(val enabledRef: Ref.BooleanRef) :
    CommonDialog.OnCheckBoxListener {
    override fun onCheckBoxEnable(element: Boolean) {
        "onCheckBoxEnable $element"
        enabledRef.element = element
    }
}
