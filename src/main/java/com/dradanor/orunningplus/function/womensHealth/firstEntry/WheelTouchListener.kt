package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Keeps the page from swiping while one of the date wheels (0 day, 1 month, 2 year) is turned. */
class WheelTouchListener(private val fragment: PhysiologicalCycleLastFragment, private val type: Int) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL)
        return false
    }
}
