package com.google.firebase.perf.util

import android.view.View
import android.view.ViewTreeObserver

/** Runs its callback once, on the first draw of the view it is registered on. */
class d(private val callback: Runnable) : ViewTreeObserver.OnDrawListener {
    private var done = false

    override fun onDraw() {
        if (!done) {
            done = true
            callback.run()
        }
    }

    companion object {
        /** Registers listener for the next draw of view, once the view has been laid out. */
        @JvmStatic
        fun a(listener: d?, view: View?) {
            if (listener != null && view != null) view.viewTreeObserver.addOnDrawListener(listener)
        }
    }
}
