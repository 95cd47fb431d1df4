package com.dradanor.orunningplus.function.dialNewDesign

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** A line of the user's own text on a designed face. */
class DialTextView(context: Context) : AppCompatTextView(context) {
    var onElementClick: ((DialTextView) -> Unit)? = null
    var onSizeChange: (() -> Unit)? = null

    init {
        setOnClickListener { onElementClick?.invoke(this) }
    }

    fun setFontColor(color: Int) = setTextColor(color)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChange?.invoke()
    }
}
