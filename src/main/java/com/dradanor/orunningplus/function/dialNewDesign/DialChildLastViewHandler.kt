/*
 * When called with no arguments, stores the given child as the dial view's last view, without
 * re-laying out the dial.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import android.view.View
import com.dradanor.orunningplus.utils.Logger

class DialChildLastViewHandler(
    private val dialView: CustomDialView2,
    private val childView: View
) : Function0<Unit> {
    override fun invoke() {
        Logger.log("时间视图大小改变")
        dialView.lastView = childView
    }
}
