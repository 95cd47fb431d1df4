/*
 * Draws a downward arrow until startAnimating is called, then a clockwise ring whose length
 * follows setProgress; reset goes back to the arrow with progress 0. Each change calls invalidate,
 * so onDraw repaints from the two fields.
 */
package com.dradanor.orunningplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A download button that shows an arrow, then a progress ring while downloading. */
public class ArrowDownloadButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;
    private int progress;

    public ArrowDownloadButton(Context context) {
        this(context, null);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        paint.setStyle(Paint.Style.STROKE);
        // 4dp in pixels, so the line looks equally thick at any screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void startAnimating() {
        animating = true;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void reset() {
        animating = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is 80% of the smaller half-side: on a 100x60 view cx = 50, cy = 30, r = 24.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.8f;
        if (animating) {
            // The sweep starts at 12 o'clock (-90°) and grows clockwise with progress out of 100,
            // so progress 25 draws a quarter ring.
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90f, 360f * progress / 100f, false, paint);
        } else {
            // A shaft from the top to the bottom of the circle, with two head strokes that start
            // half a radius out and meet at its bottom tip.
            canvas.drawLine(cx, cy - r, cx, cy + r, paint);
            canvas.drawLine(cx - r / 2, cy + r / 2, cx, cy + r, paint);
            canvas.drawLine(cx + r / 2, cy + r / 2, cx, cy + r, paint);
        }
    }
}
