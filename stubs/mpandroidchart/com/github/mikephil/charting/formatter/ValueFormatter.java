// Stand-in for MPAndroidChart's ValueFormatter: turns axis and entry values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) { return getFormattedValue(value); }

    public String getFormattedValue(float value) { return String.format("%.1f", value); }

    public String getAxisLabel(float value, AxisBase axis) { return getFormattedValue(value); }
}
