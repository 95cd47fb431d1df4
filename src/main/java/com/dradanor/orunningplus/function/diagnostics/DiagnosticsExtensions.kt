package com.dradanor.orunningplus.function.diagnostics

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/** Makes a check's icon blink until its animation is cleared: the item still needs the user. */
fun DiagnosticsActivity.setFlickerAnimation(view: View) {
    view.startAnimation(AlphaAnimation(1f, 0.2f).apply {
        duration = 600
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    })
}
