/*
 * Draws a 4 by 4 grid and one marked point. setPointCoordinates clamps both values into 0 to 100
 * and requests a redraw. Until it is called, x stays -1, so only the grid is drawn.
 */
package com.dradanor.orunningplus.function.ecg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The HRV report's chart: a grid of 0 to 100 on both axes with the user's point (age score, HRV score) marked. */
class HrvChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var x = -1f
    private var y = -1f

    fun setPointCoordinates(x: Float, y: Float) {
        this.x = x.coerceIn(0f, 100f)
        this.y = y.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.LTGRAY
        paint.strokeWidth = 1f
        // Five lines each way at quarter steps, which includes both edges.
        for (i in 0..4) {
            val fx = width * i / 4f
            val fy = height * i / 4f
            canvas.drawLine(fx, 0f, fx, height.toFloat(), paint)
            canvas.drawLine(0f, fy, width.toFloat(), fy, paint)
        }
        if (x < 0) return
        paint.color = Color.rgb(0xEB, 0x26, 0x29)
        // y is flipped so that 100 is at the top. Example: y 75 on a 400 px tall view is drawn at
        // 400 × 0.25 = 100 px from the top. The dot has a fixed 10 px radius.
        canvas.drawCircle(width * x / 100f, height * (1 - y / 100f), 10f, paint)
    }
}
