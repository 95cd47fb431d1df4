package com.dradanor.orunningplus.function.details.sportDetails

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/** Fills the sport charts' lines down to the bottom of their y axis. */
class AxisFillFormatter(private val axis: YAxis, private val type: Int) : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float = axis.axisMinimum
}
