package com.google.firebase.perf.util

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

/** Runs its callback once, on the first draw of the view it is registered on. */
class d(private val callback: Runnable) : ViewTreeObserver.OnDrawListener {
    private var done = false
    private var view: View? = null

    override fun onDraw() {
        if (!done) {
            done = true
            val observer = view?.viewTreeObserver
            view = null
            if (observer != null) {
                Handler(Looper.getMainLooper()).post {
                    if (observer.isAlive) observer.removeOnDrawListener(this)
                }
            }
            callback.run()
        }
    }

    companion object {
        /** Registers listener for the next draw of view, once the view has been laid out. */
        @JvmStatic
        fun a(listener: d?, view: View?) {
            if (listener != null && view != null) {
                listener.view = view
                view.viewTreeObserver.addOnDrawListener(listener)
            }
        }
    }
}
