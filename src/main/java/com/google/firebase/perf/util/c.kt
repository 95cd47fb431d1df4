/*
 * Runs after the view tree finishes a layout pass, and the mode chooses what it does. Mode 0 hands
 * the owner and the callback view to d.a. Any other mode drives the welcome screen. The owner is
 * then a shared BooleanRef that stops the splash from starting twice, and the callback is the
 * WelcomeActivity whose binding, timings and root state it reads and writes. Under one package
 * name it plays an animated image; otherwise it runs a circular reveal with a fade-in. It then
 * checks for root and either shows a warning or posts a delayed step that carries the flow on.
 */
package com.google.firebase.perf.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.DrawableIds
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.databinding.ActivityWelcomeBinding
import com.dradanor.orunningplus.function.welcome.AnimationEndCallback
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.function.welcome.WelcomeDelayedAnimator
import com.dradanor.orunningplus.function.welcome.WelcomeDelayedRunnable
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import rootcheck.RootChecker
import androidx.health.connect.client.records.SharedHelpers
import kotlin.jvm.internal.Ref

/**
 * mode picks the branch in onGlobalLayout; owner and callback are cast to different types in each
 * mode, so a wrong pairing throws ClassCastException there.
 */
class c(
    val owner: Any?,
    val callback:  KeyEvent.Callback?,
    val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                d.a(this.owner as d?, this.callback as View?)
            }
            else -> {
                val isPlay = this.owner as kotlin.jvm.internal.Ref.BooleanRef
                val activity = this.callback as WelcomeActivity
                Logger.log("OnGlobalLayoutListener ")
                // The listener is not removed here, so this flag is what makes later layout passes
                // skip restarting the animations.
                if (!isPlay.element ) {
                    isPlay.element  = true
                    // Under this one package name the static content is hidden and an animated
                    // image is shown instead; the branch returns early and never reaches the
                    // reveal below.
                    if(activity.getPackageName() == "com.example.brandedapp") {
                        (activity.mBind as ActivityWelcomeBinding).contentLayout.setVisibility(View.GONE);
                        (activity.mBind as ActivityWelcomeBinding).animationImage.setVisibility(View.VISIBLE);
                        // ImageDecoder and AnimatedImageDrawable need API 28. Older versions skip
                        // both the animation and the root check and go straight to
                        // checkAndNavigate.
                        if (Build.VERSION. SDK_INT  >= Build.VERSION_CODES. P ) {
                            val source = ImageDecoder.createSource(
                                AppContext.get().getResources(),
                                DrawableIds.startup_animation)
                            val drawable = ImageDecoder.decodeDrawable(source)
                            if (drawable is AnimatedImageDrawable) {
                                drawable.start()
                                // Set a callback
                                drawable.registerAnimationCallback(AnimationEndCallback())
                            }
                            // If the decoded drawable is not animated, null is set on the
                            // ImageView and passed on to the delayed runnable, so the image is
                            // cleared rather than shown static.
                            val animatedImageDrawable = if (drawable is AnimatedImageDrawable) drawable else null
                            (activity.mBind as ActivityWelcomeBinding).animationImage.setImageDrawable(animatedImageDrawable)
                            (activity.mBind as ActivityWelcomeBinding).animationImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
                            animatedImageDrawable?.start()
                            // The root check runs only when IS_FIRST is stored as false. On a
                            // first launch, or with no value stored, isRooted keeps whatever the
                            // activity already holds.
                            if (!SpUtils.getBoolean("IS_FIRST", true)) {
                                activity.isRooted =  RootChecker(AppContext.get()).isRooted()
                            }
                            SharedHelpers.log("rootBeer ", activity.isRooted)
                            if(activity.isRooted) {
                                // With IS_SHOW_ROOT unset or true the dialog is shown and nothing
                                // is posted here. Otherwise mode 0 is posted, and devices that are
                                // not rooted get mode 1, both after 2000 ms.
                                if( SpUtils.getBoolean("IS_SHOW_ROOT", true)) {
                                    activity.showRootWarningDialog()
                                }else{
                                    Handler(Looper.getMainLooper()).postDelayed(   WelcomeDelayedRunnable(animatedImageDrawable,activity,0),2000)
                                }
                            }else{
                                Handler(Looper.getMainLooper()).postDelayed(   WelcomeDelayedRunnable(animatedImageDrawable,activity,1),2000)
                            }
                        }else{
                            activity.checkAndNavigate()
                        }
                        return
                    }

                    val centerView = (activity.mBind as ActivityWelcomeBinding).centerView as View
                    // Centre of centerView in its parent's coordinates, e.g. left 0, right 1080,
                    // top 0, bottom 1920 gives (540, 960).
                    val cx: Int = (centerView.left + centerView.right) / 2
                    val cy: Int = (centerView.top + centerView.bottom) / 2
                    // Radius is the distance from that centre to the top-left corner; for (540,
                    // 960) it is about 1101.4.
                    val finalRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()
                    var anim: Animator = ViewAnimationUtils.createCircularReveal(activity.findViewById(ViewIds.rl_bg), cx, cy, 0f, finalRadius)
                    // The reveal and the fade run together for minSplashTime, and both animators
                    // are passed to the WelcomeDelayedAnimator posted below.
                    anim.duration = activity.minSplashTime
                    anim.start()
                    val animator: ObjectAnimator = ObjectAnimator.ofFloat((activity.mBind as ActivityWelcomeBinding).contentLayout, "alpha", 0f, 1f)
                    animator.duration = activity.minSplashTime
                    animator.start()
                    // Same root decision as the animated branch, but the next step waits
                    // splashTime instead of a fixed 2000 ms.
                    if (!SpUtils.getBoolean("IS_FIRST", true)) {
                        activity.isRooted =  RootChecker(AppContext.get()).isRooted()
                    }
                    SharedHelpers.log("rootBeer ", activity.isRooted)
                    if(activity.isRooted) {
                        if( SpUtils.getBoolean("IS_SHOW_ROOT", true)) {
                            activity.showRootWarningDialog()
                        }else{
                            Handler(Looper.getMainLooper()).postDelayed(   WelcomeDelayedAnimator(animator, anim, activity,0),  activity.splashTime)
                        }
                    }else{
                        Handler(Looper.getMainLooper()).postDelayed(   WelcomeDelayedAnimator(animator, anim, activity,1),  activity.splashTime)
                    }
                }
            }
        }

    }
}
