/*
 * When a time view's size changes, marks that child as the dial view's lastView and leaves the
 * scale as it is.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import android.view.View
import com.dradanor.orunningplus.utils.Logger

class TimeViewResizeCallback(
    private val dialView: CustomDialView2,
    private val childView: View
) : Function0<Unit> {
    override fun invoke() {
        Logger.debug("时间视图大小改变")
        dialView.lastView = childView
    }
}
