/*
 * Draws one vertical bar per HeartRateEntry in list, across equal slots, from min to max on a 0 to
 * 220 bpm scale, and tracks a touched slot. setList replaces the data and clears the selection.
 * onTouchEvent turns x into a slot index, stores it in selected and calls the listener with that
 * entry, the stored date and timeModel. onDraw colours the selected bar and draws a full-height
 * marker through it. setDate only stores the date handed back to the listener and does not redraw.
 */
package com.dradanor.orunningplus.function.details.heartDetails

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.orunningplus.bean.HeartRateEntry
import java.util.Date

/**
 * Heart rate chart of the detail pages: one range bar (lowest to highest rate) per slot, 24 hours
 * (time model 0), 7 days (1) or the days of a month (2). A touch selects the slot under it and
 * hands it to the listener.
 */
class HeartRateChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun interface OnSelectListener {
        fun onSelect(entry: HeartRateEntry, index: Int, date: Date, timeModel: Int)
    }

    companion object {
        /** Shows text in a label kept in container (made the first time) and returns the label. */
        @JvmStatic
        fun showSelection(container: ViewGroup, label: TextView?, text: String): TextView {
            // On the first call the label is null and a new TextView is added to container; the
            // caller must keep the returned label and pass it back, or each call adds another
            // view.
            val view = label ?: TextView(container.context).also { container.addView(it) }
            view.text = text
            return view
        }

        /** "min-max" of a slot, or "--" when it has no readings. */
        @JvmStatic
        fun rangeText(entry: HeartRateEntry) =
            if (maxOf(entry.min, entry.max) > 0) "${minOf(entry.min, entry.max)}-${maxOf(entry.min, entry.max)} bpm" else "--"
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var list: List<HeartRateEntry> = emptyList()
    private var timeModel = 0
    private var date = Date()
    private var listener: OnSelectListener? = null
    private var selected = -1
    private var lineColor = Color.rgb(0xEB, 0x26, 0x29)
    private var selectLeftColor = Color.GRAY
    private var selectRightColor = Color.RED
    private var rightColorBottom = Color.GRAY

    fun setList(list: List<HeartRateEntry>, timeModel: Int) {
        // The copy keeps later changes to the caller's list from altering the drawn data.
        this.list = ArrayList(list)
        this.timeModel = timeModel
        // The old selection may not exist in the new data, so it is cleared.
        selected = -1
        invalidate()
    }

    fun setListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun setDate(date: Date) {
        this.date = date
    }

    fun setLineColor(color: Int) { lineColor = color; invalidate() }

    fun setSelectLeftColor(color: Int) { selectLeftColor = color; invalidate() }

    fun setSelectRightColor(color: Int) { selectRightColor = color; invalidate() }

    fun setRightColorBottom(color: Int) { rightColorBottom = color; invalidate() }

    /**
     * An empty list gives width 0 instead of dividing by a size of zero.
     */
    private fun slotWidth() = if (list.isEmpty()) 0f else width / list.size.toFloat()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no data the touch is not consumed and passes on to parents.
        if (list.isEmpty()) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // E.g. width 480 with 24 slots gives 20 px each, so x 250 picks slot 12; coerceIn
            // keeps drags past the edges on the first or last slot.
            val index = (event.x / slotWidth()).toInt().coerceIn(0, list.size - 1)
            if (index != selected) {
                selected = index
                listener?.onSelect(list[index], index, date, timeModel)
                invalidate()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bottom = height - 10f
        // 220 bpm fills the height less 20 px, with the baseline 10 px above the bottom edge.
        val scale = (height - 20f) / 220f
        val w = slotWidth()
        paint.color = rightColorBottom
        paint.strokeWidth = 1f
        canvas.drawLine(0f, bottom, width.toFloat(), bottom, paint)
        // Each bar is half a slot wide, but never under 2 px.
        paint.strokeWidth = (w * 0.5f).coerceAtLeast(2f)
        list.forEachIndexed { i, e ->
            if (maxOf(e.min, e.max) <= 0) return@forEachIndexed
            paint.color = if (i == selected) selectRightColor else lineColor
            val x = (i + 0.5f) * w
            // The extra 1 px makes a slot whose min equals max still draw a visible bar.
            canvas.drawLine(x, bottom - e.min * scale, x, bottom - e.max * scale - 1f, paint)
        }
        if (selected >= 0) {
            paint.color = selectLeftColor
            paint.strokeWidth = 1f
            val x = (selected + 0.5f) * w
            canvas.drawLine(x, 0f, x, bottom, paint)
        }
    }
}
