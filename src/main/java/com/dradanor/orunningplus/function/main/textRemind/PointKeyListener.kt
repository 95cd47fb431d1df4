package com.dradanor.orunningplus.function.main.textRemind

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The enter key of a text field ends the input: the keyboard closes. kind is the old build's mark. */
class PointKeyListener(private val activity: Activity, private val kind: Int) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.action != KeyEvent.ACTION_UP) return false
        val input = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        input.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
        return true
    }
}
