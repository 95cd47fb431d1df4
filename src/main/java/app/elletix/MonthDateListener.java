/*
 * Handles a date picked in a date selector. It stores the date on the month fragment and reloads
 * that fragment's data. It then logs the resulting entries and redraws the month line chart from
 * them. The listener keeps no state beyond the fragment it was built with.
 */
package app.elletix;

import com.dradanor.orunningplus.utils.Logger;

import com.github.mikephil.charting.charts.LineChart;
import com.dradanor.orunningplus.databinding.FragmentBodyCompositionDeatailMonthBinding;
import com.dradanor.orunningplus.function.details.bodyCompositionDetails.month.BodyCompositionMonthFragment;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.dateView.DateSelectView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;

public final class MonthDateListener implements DateSelectView.onDateChageListener {
    /**
     * Target fragment; the callback reads and writes its selectedDate, entries and binding
     * directly.
     */
    public final BodyCompositionMonthFragment fragment;

    public MonthDateListener(BodyCompositionMonthFragment bodyCompositionMonthFragment) {
        this.fragment = bodyCompositionMonthFragment;
    }

    @Override // com.dradanor.orunningplus.view.dateView.DateSelectView.onDateChageListener
    public final void OnChage(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        BodyCompositionMonthFragment bodyCompositionMonthFragment = this.fragment;
        bodyCompositionMonthFragment.getClass();
        // refreshData is called with no arguments, so the new date reaches it only through this
        // field, which must be set first.
        bodyCompositionMonthFragment.selectedDate = date;
        bodyCompositionMonthFragment.refreshData();
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        // The entries are read after the refresh, so the chart gets the list as refreshData left
        // it.
        ArrayList entries = bodyCompositionMonthFragment.entries;
        Logger.log("输出entries=" + entries);
        LineChart lineChart = ((FragmentBodyCompositionDeatailMonthBinding) bodyCompositionMonthFragment.getMBind()).lcBodyCompositionMonth;
        Intrinsics.checkNotNullExpressionValue(lineChart, "mBind.lcBodyCompositionMonth");
        // The same list that was just logged is passed to drawChart, with the chart view taken
        // from the fragment's binding.
        bodyCompositionMonthFragment.drawChart(lineChart, entries);
    }
}
