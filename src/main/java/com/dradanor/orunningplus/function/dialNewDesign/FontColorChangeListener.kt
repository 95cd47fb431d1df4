/*
 * Applies a picked color to the activity's selected element: time views get a tint, element and
 * text views a font color. Any other view type ignores it.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import com.dradanor.orunningplus.utils.Logger

class FontColorChangeListener(private val activity: CustomDialActivity) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        Logger.debug("View设置颜色")
        if (activity.currentElementView is DialElementView) (activity.currentElementView as DialElementView).setFontColor(it)
        if (activity.currentElementView is DialTimeView) (activity.currentElementView as DialTimeView).setTintColor(it)
        if (activity.currentElementView is DialTextView) (activity.currentElementView as DialTextView).setFontColor(it)
    }
}
