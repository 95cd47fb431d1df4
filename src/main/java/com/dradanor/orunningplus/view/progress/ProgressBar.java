/*
 * Draws a filled rectangle from the left edge to the given share of the width, with optional text
 * drawn over it. Shares are clamped to 0 to 1 and NaN becomes 0, so the fill never runs past the
 * bar.
 */
package com.dradanor.orunningplus.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal bar filled to a share from 0 to 1. */
public class ProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
    }

    public void setPercent(float percent) {
        // For example 1.3 becomes 1 and -0.2 becomes 0.
        this.percent = Float.isNaN(percent) ? 0f : Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), paint);
        if (label != null) {
            textPaint.setColor(labelColor);
            // Text is 60% of the bar's height with its baseline at 75%, starting 4 px from the
            // left edge.
            textPaint.setTextSize(getHeight() * 0.6f);
            canvas.drawText(label, 4f, getHeight() * 0.75f, textPaint);
        }
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;
    private int labelColor;

    /** The share and the text written over the bar, in color. */
    public void setPercent(float percent, String label, int color) {
        this.label = label;
        this.labelColor = color;
        // Label and colour are stored first so the redraw requested by setPercent already uses
        // them.
        setPercent(percent);
    }
}
