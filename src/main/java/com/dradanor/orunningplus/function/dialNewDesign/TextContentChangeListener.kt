/*
 * Copies edited text into the selected dial text view; a null Editable becomes the string "null"
 * through toString, and other view types ignore it.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import android.text.Editable
import com.dradanor.orunningplus.utils.Logger

class TextContentChangeListener(private val activity: CustomDialActivity) : Function1<Editable?, Unit> {
    override fun invoke(it: Editable?) {
        Logger.debug("文本变化：$it")
        if (activity.currentElementView is DialTextView) (activity.currentElementView as DialTextView).setText(
            it.toString()
        )
    }
}
