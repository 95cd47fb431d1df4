// Stand-in for MPAndroidChart's YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    protected boolean mDrawZeroLine = false;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public YAxis() { this(AxisDependency.LEFT); }

    public YAxis(AxisDependency position) { mAxisDependency = position; }

    public YAxisLabelPosition getLabelPosition() { return mPosition; }

    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }

    public float getSpaceTop() { return mSpacePercentTop; }

    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        // When all values are equal the stub pads from max(1, |dataMax|); MPAndroidChart instead
        // widens min and max by 1 each.
        if (range == 0f) range = Math.max(1f, Math.abs(dataMax));
        setSpaceMin(range / 100f * mSpacePercentBottom);
        setSpaceMax(range / 100f * mSpacePercentTop);
        super.calculate(dataMin, dataMax);
    }
}
