/*
 * Records a tapped dial text view as the dial view's lastView and sets the scale from computeScale
 * of its width and height.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import com.dradanor.orunningplus.utils.Logger

class TextViewClickListener(private val dialView: CustomDialView2) : Function1<DialTextView, Unit> {
    override fun invoke(it: DialTextView) {
        Logger.debug("点击：$it")
        dialView.lastView = it
        dialView.scale =
            CustomDialView2.computeScale(it.width.toFloat(), dialView.lastView.height)
    }
}
