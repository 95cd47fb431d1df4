/*
 * Draws 27 index labels (A to Z, then "#") in equal cells down the view's height and maps a
 * touch's y position to one of them. The field touched links drawing and touch handling: it holds
 * the index of the held label, so onDraw paints that label black and onTouchEvent reports only
 * changes of letter. A release or cancel reports the letter under the finger with false and clears
 * the highlight.
 */
package com.dradanor.orunningplus.function.contact

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/** The A–Z and "#" index beside the contact list; a touch reports its letter (true while held, false on release). */
class LetterSlideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var defaultColor = Color.GRAY
    private var touched = -1

    var onTouchLetterChangeListener: ((Boolean, String) -> Unit)? = null

    fun setDefaultColor(color: Int) {
        defaultColor = color
        invalidate()
    }

    fun setTextSize(sp: Int) {
        // The size arrives in sp and is converted to pixels with the display metrics, so labels
        // follow the user's font scale.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == touched) Color.BLACK else defaultColor
            // The baseline sits half a text size below the cell's middle to roughly centre each
            // label; e.g. height 540 gives cells of 20, and with textSize 10, label 2 is drawn at
            // 40 + 15 = 55.
            canvas.drawText(letter, width / 2f, cell * i + (cell + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The y fraction picks the cell; e.g. y 270 of 540 gives 0.5 × 27 = 13.5, so index 13,
        // "N", while coerceIn keeps drags above or below the view on "A" or "#".
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            // Only a change of cell fires the listener, so a drag within one cell does not report
            // the same letter again.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (index != touched) {
                touched = index
                onTouchLetterChangeListener?.invoke(true, letters[index])
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onTouchLetterChangeListener?.invoke(false, letters[index])
                touched = -1
                invalidate()
            }
        }
        // Returning true claims the gesture, so the later MOVE and UP events reach this view.
        return true
    }
}
