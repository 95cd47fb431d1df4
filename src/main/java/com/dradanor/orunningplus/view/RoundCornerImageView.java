/*
 * Draws the image inside a rounded-rectangle clip that covers the view's whole bounds, with a
 * fixed corner radius of 12 dp.
 */
package com.dradanor.orunningplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image clipped to rounded corners. */
public class RoundCornerImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final float radius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels, so at density 2.0 the radius is 24 px.
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so a resized view gets a matching clip.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip has to be set before super.onDraw, or the image would be painted with square
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
