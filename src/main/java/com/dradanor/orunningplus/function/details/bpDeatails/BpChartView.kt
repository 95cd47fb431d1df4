package com.dradanor.orunningplus.function.details.bpDeatails

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dradanor.db.model.BPModel
import com.dradanor.orunningplus.bean.BPWeekBean
import java.util.Calendar
import java.util.Date

/**
 * Blood pressure chart: one bar per reading (day page, placed by its time of day) or per day
 * (week and month pages, from low to high value), with the x titles under the bars.
 */
class BpChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var titles: Array<String?> = emptyArray()
    /** Each bar: x from 0 to 1, low and high value. */
    private val bars = ArrayList<Triple<Float, Int, Int>>()

    fun setXTitle(titles: Array<String?>) {
        this.titles = titles
        invalidate()
    }

    @JvmName("setBPModels")
    fun setBPData(list: List<BPModel>) {
        bars.clear()
        val cal = Calendar.getInstance()
        list.forEach {
            cal.time = Date(it.timestamp * 1000)
            val minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
            bars.add(Triple(minute / 1440f, it.diastolic, it.systolic))
        }
        invalidate()
    }

    fun setBPData(list: List<BPWeekBean>) {
        bars.clear()
        list.forEachIndexed { i, bean ->
            if (bean.maxSbp > 0) bars.add(Triple((i + 0.5f) / list.size, bean.minSbp, bean.maxSbp))
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bottom = height - 30f
        val scale = bottom / 200f
        paint.color = Color.rgb(0xEB, 0x26, 0x29)
        paint.strokeWidth = 8f
        bars.forEach { (x, low, high) ->
            val px = 20f + x * (width - 40f)
            canvas.drawLine(px, bottom - low * scale, px, bottom - high * scale, paint)
        }
        paint.color = Color.GRAY
        paint.textSize = 20f
        paint.textAlign = Paint.Align.CENTER
        val shown = titles.filter { !it.isNullOrEmpty() }
        shown.forEachIndexed { i, t -> canvas.drawText(t!!, 20f + (i + 0.5f) / shown.size * (width - 40f), height - 5f, paint) }
    }
}
