// Stand-in for MPAndroidChart's BarChart: draws one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars = false;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * Only stored; this stub never draws bar shadows or value labels, unlike MPAndroidChart, which
     * draws a shadow behind each bar and value text when these are enabled.
     */
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    @Override
    protected void calcMinMax() {
        if (mFitBars) {
            float half = mData.getBarWidth() / 2f;
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        } else {
            mXAxis.calculate(mData.getXMin(), mData.getXMax());
        }
        mAxisLeft.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        mAxisRight.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float half = mData.getBarWidth() / 2f / (range == 0f ? 1f : range) * (getWidth() - 2 * mPad);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = toX(e.getX());
            mPaint.setColor(set.getColor(i));
            // A stacked entry is drawn as one bar of its sum in one colour, whereas MPAndroidChart
            // draws each stack value as its own segment and colour.
            canvas.drawRect(x - half, toY(e.getY()), x + half, toY(Math.max(0f, mAxisLeft.mAxisMinimum)), mPaint);
        }
    }
}
