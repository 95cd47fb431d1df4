/*
 * When called with no arguments, stores the given child as the dial view's last view and then asks
 * the dial to re-lay out.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import android.view.View
import com.dradanor.orunningplus.utils.Logger

class DialChildSizeChangeHandler(
    private val dialView: CustomDialView2,
    private val childView: View
) : Function0<Unit> {
    override fun invoke() {
        Logger.log("时间视图大小改变")
        dialView.lastView = childView
        dialView.updateLayout()
    }
}
