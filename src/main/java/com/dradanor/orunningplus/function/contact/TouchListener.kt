package com.dradanor.orunningplus.function.contact

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** A touch on a row's card (0 SOS card, 1 contact row) closes an open delete menu. */
class TouchListener(private val adapter: ContactAdapter, private val kind: Int) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && adapter.openRow != null && adapter.openRow !== v.parent?.parent) {
            adapter.closeOpenRow()
        }
        return false
    }
}
