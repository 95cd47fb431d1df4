package com.dradanor.orunningplus.function.ai

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps a one-line text the watch can show: line breaks are removed and the text is cut to the
 * length of its kind (3: a text reminder, 5: the name of a route point).
 */
class TextInputWatcher(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        var i = s.indexOf('\n')
        while (i >= 0) {
            s.delete(i, i + 1)
            i = s.indexOf('\n')
        }
        val max = if (kind == 5) 20 else 100
        if (s.length > max) s.delete(max, s.length)
    }
}

typealias PointTextWatcher = TextInputWatcher
