/*
 * Records a tapped dial element as the dial view's lastView, then sets the dial view's scale from
 * computeScale of its width and height.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import com.dradanor.orunningplus.utils.Logger

class ElementViewClickListener(private val dialView: CustomDialView2) :
    Function1<DialElementView, Unit> {
    override fun invoke(it: DialElementView) {
        Logger.debug("点击：$it")
        dialView.lastView = it
        dialView.scale =
            CustomDialView2.computeScale(it.width.toFloat(), dialView.lastView.height)
    }
}
