// Stand-in for MPAndroidChart's LineChart: draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public LineData getLineData() { return mData; }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set) {
        Path path = new Path();
        int count = Math.max(1, (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX()));
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) path.moveTo(toX(e.getX()), toY(e.getY()));
            else path.lineTo(toX(e.getX()), toY(e.getY()));
        }
        // Each set is drawn as straight segments with no circles or fill, whatever its mode,
        // unlike MPAndroidChart, which honours stepped and bezier modes, circles and fill.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(((ILineDataSet) set).getLineWidth());
        canvas.drawPath(path, mPaint);
    }
}
