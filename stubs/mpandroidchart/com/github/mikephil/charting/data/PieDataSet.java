// Stand-in for MPAndroidChart's PieDataSet.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public PieDataSet(List<PieEntry> yVals, String label) { super(yVals, label); }
}
