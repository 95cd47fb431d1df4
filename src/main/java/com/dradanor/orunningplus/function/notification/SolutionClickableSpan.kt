package com.dradanor.orunningplus.function.notification

import android.view.View
import android.text.style.ClickableSpan

/** The "view solution" link under the list: asks for the app's notification access. */
class SolutionClickableSpan(private val activity: NotifiManagerActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        activity.showNotificationDialog()
    }
}
