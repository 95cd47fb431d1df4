/*
 * Changes the text size of the selected time or text view in steps of 10 pixels. An argument of 0
 * shrinks it, any other value grows it, and requestLayout lets the view measure again at the new
 * size. Other view types are left alone.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import com.dradanor.orunningplus.utils.Logger

class FontSizeChangeListener(private val activity: CustomDialActivity) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        Logger.debug("View设置大小")
        if (activity.currentElementView is DialTimeView) {
            if (it == 0) {
                val view = activity.currentElementView as DialTimeView
                // Example: a textSize of 40 becomes 30 here, or 50 in the else branch.
                view.paint.textSize = view.paint.textSize - 10
                view.requestLayout()
            } else {
                val view = activity.currentElementView as DialTimeView
                view.paint.textSize = view.paint.textSize + 10
                view.requestLayout()
            }
        }
        if (activity.currentElementView is DialTextView) {
            if (it == 0) {
                val view = activity.currentElementView as DialTextView
                view.paint.textSize = view.paint.textSize - 10
                view.requestLayout()
            } else {
                val view = activity.currentElementView as DialTextView
                view.paint.textSize = view.paint.textSize + 10
                view.requestLayout()
            }
        }
    }
}
