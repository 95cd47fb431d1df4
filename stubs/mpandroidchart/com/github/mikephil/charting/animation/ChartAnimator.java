// Stand-in for MPAndroidChart's ChartAnimator: runs the phase animations that scale what a chart draws.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    private ValueAnimator run(int millis, Easing.EasingFunction easing, boolean x) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(millis);
        // A null easing keeps the default accelerate-decelerate curve in this stub, while the
        // library passes null on to setInterpolator, which Android treats as linear.
        if (easing != null) a.setInterpolator(easing);
        a.addUpdateListener(v -> {
            if (x) mPhaseX = (float) v.getAnimatedValue(); else mPhaseY = (float) v.getAnimatedValue();
        });
        if (listener != null) a.addUpdateListener(listener);
        a.start();
        return a;
    }

    public void animateX(int durationMillis) { run(durationMillis, Easing.Linear, true); }

    public void animateX(int durationMillis, Easing.EasingFunction easing) { run(durationMillis, easing, true); }

    public void animateY(int durationMillis, Easing.EasingFunction easing) { run(durationMillis, easing, false); }

    public float getPhaseX() { return mPhaseX; }

    public float getPhaseY() { return mPhaseY; }
}
