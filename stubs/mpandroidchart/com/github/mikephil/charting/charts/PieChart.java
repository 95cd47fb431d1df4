// Stand-in for MPAndroidChart's PieChart: draws one slice per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mDrawEntryLabels = true;
    private boolean mUsePercentValues = false;
    private boolean mRotateEnabled = true;
    private float mRotationAngle = 270f;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
    }

    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }

    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }

    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }

    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }

    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }

    public void setRotationAngle(float angle) { mRotationAngle = angle; }

    public float getRotationAngle() { return mRotationAngle; }

    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (set == null || sum <= 0f) return;
        float size = Math.min(getWidth(), getHeight());
        RectF box = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f * mAnimator.getPhaseY();
            mPaint.setColor(set.getColor(i));
            // Only full wedges are drawn: no hole, transparent circle, centre text or entry
            // labels, and no touch rotation, unlike MPAndroidChart, where these settings take
            // effect.
            canvas.drawArc(box, angle, sweep, true, mPaint);
            angle += sweep;
        }
    }
}
