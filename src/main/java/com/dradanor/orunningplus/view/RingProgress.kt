package com.dradanor.orunningplus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring showing how far a value has come between min and max, drawn clockwise from the top over
 * a background ring. The ring is ringWidthScale of the radius wide; with corner set its ends are
 * round. needRefresh asks for a redraw on the next invalidate.
 */
class RingProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var isShaderEnabled = false
    var shaderColor = Color.GRAY
    var isRingBgGradient = false
    var ringBgColor = Color.LTGRAY
    var needRefresh = false
    private var fraction = 0f
    private var widthScale = 0.2f
    private var corner = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()

    fun setData(value: Float, max: Int, min: Int) {
        fraction = if (max > min) ((value - min) / (max - min)).coerceIn(0f, 1f) else 0f
        needRefresh = true
        invalidate()
    }

    fun setRingWidthScale(scale: Float) {
        widthScale = scale
        invalidate()
    }

    fun setCorner(round: Boolean) {
        corner = round
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(width, height) / 2f
        val stroke = radius * widthScale
        oval.set(width / 2f - radius + stroke / 2, height / 2f - radius + stroke / 2, width / 2f + radius - stroke / 2, height / 2f + radius - stroke / 2)
        paint.strokeWidth = stroke
        paint.strokeCap = if (corner) Paint.Cap.ROUND else Paint.Cap.BUTT
        paint.color = ringBgColor
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = if (isShaderEnabled) shaderColor else Color.BLUE
        canvas.drawArc(oval, -90f, 360f * fraction, false, paint)
        needRefresh = false
    }
}
