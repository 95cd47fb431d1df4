/*
 * When an element view is clicked, records it as the dial's last view and recomputes the dial's
 * aspect ratio from its size.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import com.dradanor.orunningplus.utils.Logger

class DialElementViewClickHandler(private val dialView: CustomDialView2) : Function1<DialElementView, Unit> {
    override fun invoke(view: DialElementView) {
        Logger.log("点击：$view")
        dialView.lastView = view
        // The height is read back through lastView, so the assignment above must run first.
        dialView.aspectRatio = CustomDialView2.computeAspectRatio(view.width.toFloat(), dialView.lastView.height)
    }
}
