package com.dradanor.orunningplus.function.dialNewDesign

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time, date or weekday on a designed face, written with the pattern given. */
class DialTimeView(context: Context, pattern: String) : AppCompatTextView(context) {
    var onElementClick: ((DialTimeView) -> Unit)? = null
    var onSizeChange: (() -> Unit)? = null

    init {
        text = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
        setOnClickListener { onElementClick?.invoke(this) }
    }

    fun setTintColor(color: Int) = setTextColor(color)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChange?.invoke()
    }
}
