package com.dradanor.orunningplus.function.dialNewDesign

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

/** A value part on a designed face (steps, heart rate, battery...): its icon and a sample value. */
class DialElementView(context: Context, val element: ElementItem, value: String) : AppCompatTextView(context) {
    var onElementClick: ((DialElementView) -> Unit)? = null
    var onSizeChange: (() -> Unit)? = null

    init {
        text = value
        setCompoundDrawablesWithIntrinsicBounds(element.drawableId, 0, 0, 0)
        setOnClickListener { onElementClick?.invoke(this) }
    }

    fun setFontColor(color: Int) {
        setTextColor(color)
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChange?.invoke()
    }
}
