/*
 * Keeps a list of integer samples and draws them as a polyline scaled to fill the view. setData
 * replaces the list from text, and showLine appends one sample and drops the oldest once the list
 * is over the cap; both redraw. mode is only stored and returned.
 */
package com.dradanor.orunningplus.view.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG trace. setData takes the samples as text separated by "|" or ","; showLine appends one
 * live sample.
 */
public class EcgShowView extends View {
    /**
     * Cap applied only by showLine; setData keeps every sample it parses.
     */
    private static final int MAX_LIVE = 500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> values = new ArrayList<>();
    private int mode;

    public EcgShowView(Context context) {
        this(context, null);
    }

    public EcgShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xD8, 0x1B, 0x60));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setData(String data, int mode) {
        this.mode = mode;
        values.clear();
        if (data != null) {
            // Splits on either separator, so "1|2,3" gives three samples; empty pieces fail
            // parseInt and are skipped like any other non-number.
            for (String s : data.split("[|,]")) {
                try {
                    values.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException ignored) {
                    // a piece that is not a number is skipped
                }
            }
        }
        invalidate();
    }

    public void showLine(int value) {
        values.add(value);
        if (values.size() > MAX_LIVE) values.remove(0);
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A line needs at least two points, so fewer samples leave the view blank.
        if (values.size() < 2) return;
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // range is at least 1, which avoids dividing by zero and puts a flat trace along the
        // bottom. The lowest sample maps to the bottom edge and the highest to the top, and with
        // width 300 and 4 samples, step is 100 px.
        float range = Math.max(1, max - min), step = getWidth() / (float) (values.size() - 1);
        for (int i = 1; i < values.size(); i++) {
            canvas.drawLine((i - 1) * step, getHeight() - (values.get(i - 1) - min) / range * getHeight(),
                    i * step, getHeight() - (values.get(i) - min) / range * getHeight(), paint);
        }
    }
}
