/*
 * Draws a sine wave across the view and redraws it every 50 ms while the view is shown. The phase
 * advances each frame, so the wave appears to scroll.
 */
package com.dradanor.orunningplus.function.veepooManualDetection

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/** The moving wave shown while a heart rate or stress measurement runs, in the measurement's colour. */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.RED
    }
    private val path = Path()
    private var phase = 0f

    fun setColorValue(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        val mid = height / 2f
        for (px in 0..width step 4) {
            // The factor 2 fits two full periods across the width, and the amplitude is 60% of
            // half the height. coerceAtLeast(1) avoids dividing by zero before layout gives the
            // view a width.
            val py = mid + mid * 0.6f * sin(2 * PI * px / width.coerceAtLeast(1) * 2 + phase).toFloat()
            if (px == 0) path.moveTo(0f, py) else path.lineTo(px.toFloat(), py)
        }
        canvas.drawPath(path, paint)
        phase += 0.2f
        // Once the view is hidden the loop stops, until something triggers the next draw.
        if (isShown) postInvalidateDelayed(50)
    }
}
