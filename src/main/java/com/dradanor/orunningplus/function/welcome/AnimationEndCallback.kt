package com.dradanor.orunningplus.function.welcome

import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import com.dradanor.orunningplus.utils.Logger

/** Logs the end of the splash animation; navigation waits for the delayed runnable. */
class AnimationEndCallback : Animatable2.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        Logger.log("splash animation end")
    }
}
