/*
 * Builds the temperature detail screen for one date. It loads that date's readings from
 * BPRepository, finds the highest, lowest and average, and hands their texts to
 * TempDetailsActivity. It then fills the activity's adapter and line chart. The stored
 * CURR_UNIT_TEMP setting, where 1 means Fahrenheit, decides the unit label, the converted values
 * and the chart's y range. Every view step is guarded by the view field, which detachView clears.
 */
package temp.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvelio.fundo.dfu.ResourceStrings;
import com.github.mikephil.charting.data.Entry;
import com.valbelia.command.CommonHelpers;
import com.dradanor.db.model.DataColorModel;
import com.dradanor.db.model.TempModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.databinding.ActivityTempDetailsBinding;
import com.dradanor.orunningplus.function.details.bloodGlucose.XAxisLabelFormatter;
import com.dradanor.orunningplus.function.details.tempDeatails.TempDetailsActivity;
import com.dradanor.orunningplus.manager.BPRepository;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.SpUtils;

import com.dradanor.orunningplus.utils.DateHelper;

import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import presenter.BasePresenter;

import res.StringIds;

public final class TempDetailPresenter implements BasePresenter {

    /**
     * Screen this presenter writes to; it is cast to TempDetailsActivity wherever used. When null,
     * showTempData only computes values.
     */
    public TempView view;

    /**
     * 温度详情
     */
    public final void showTempData(Date date) {
        TempModel maxModel = null;
        TempModel minModel = null;
        // The list is iterated three times and also handed to the adapter. An empty list leaves
        // both max and min null.
        List<TempModel> list = BPRepository.getTempList(date, true);
        Iterator<TempModel> it = list.iterator();
        if (it.hasNext()) {
            TempModel model = it.next();
            maxModel = model;
            if (it.hasNext()) {
                float maxTemp = model.getTemperature();

                do {
                    model = it.next();
                    float temp = model.getTemperature();
                    // The strict comparison keeps the first reading in list order on ties, and
                    // that reading's time is the one shown.
                    if (Float.compare(maxTemp, temp) < 0) {
                        maxModel = model;
                        maxTemp = temp;
                    }
                }
                while (it.hasNext());
            }
        }
        Iterator<TempModel> it2 = list.iterator();
        if (it2.hasNext()) {
            TempModel model = it2.next();
            minModel = model;
            if (it2.hasNext()) {
                float minTemp = model.getTemperature();

                do {
                    model = it2.next();
                    float temp = model.getTemperature();
                    // Same tie rule as the maximum: the first equal minimum wins.
                    if (Float.compare(minTemp, temp) > 0) {
                        minModel = model;
                        minTemp = temp;
                    }
                }
                while (it2.hasNext());
            }
        }
        double sum = 0;
        for (TempModel tempModel : list) {
            sum += tempModel.getTemperature();
        }
        // For an empty list this is 0.0/0, which gives NaN rather than an exception; the
        // placeholder branch below never shows it.
        double diatemp = sum / list.size();
        final double average = diatemp;
        AppContext context = OSportApplication.appCompanion;
        String tempunit = ResourceStrings.getString(context, StringIds.temp_unit, "getContext().resources.getString(id)");
        // Any value other than 1, including the default 0, keeps the Celsius label.
        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            tempunit = ResourceStrings.getString(context, StringIds.temp_fahrenheit_unit, "getContext().resources.getString(id)");
        }
        // Both are null together only for an empty list; placeholder texts then fill all five
        // fields.
        if (maxModel == null || minModel == null) {
            if (view != null) {
                ((TempDetailsActivity) view).setTemperatureTexts("00.0 " + tempunit, "-- : --", "00.0 " + tempunit
                        , "-- : --", "00.0 " + tempunit);
            }
        } else {
            formatTemp(maxModel.getTemperature());
            // Timestamps are in seconds and are multiplied by 1000 for Date. The average text puts
            // two spaces before the unit, unlike max and min.
            if (view != null) {
                ((TempDetailsActivity) view).setTemperatureTexts(androidx.health.connect.client.records.SharedHelpers.join(formatTemp(maxModel.getTemperature()), " ", tempunit)
                        , DateHelper.format("HH:mm", new Date(maxModel.getTimestamp() * 1000L))
                        , androidx.health.connect.client.records.SharedHelpers.join(formatTemp(minModel.getTemperature()), " ", tempunit)
                        , DateHelper.format("HH:mm", new Date(minModel.getTimestamp() * 1000L))
                        , androidx.health.connect.client.records.SharedHelpers.join(formatTemp((float) average), "  ", tempunit));
            }
        }

        if (view != null) {
            TempDetailsActivity activity = (TempDetailsActivity) view;
            CommonHelpers.logMessage("showtempdate ", list);

            BaseQuickAdapter mAdapter = activity.adapter;
            if (mAdapter != null) {
                mAdapter.setNewData(list);
            }
            // pendingList belongs to the activity and is cleared and refilled on each call, so
            // entries from an earlier date never mix in.
            ArrayList entries = activity.pendingList;
            entries.clear();
            boolean isEmpty = ((Collection<?>) list).isEmpty();
            if (!isEmpty) {
                for (TempModel tempModel : list) {

                    // x position: minute of the day scaled down by 10
                    int timestamp = DateHelper.getMinuteOfDay(new Date(tempModel.getTimestamp() * 1000L));
                    float averageTemp = (float) timestamp / 10f;
                    // Example: a reading at 13:30 is minute 810, so x = 81.0; a whole day spans 0
                    // to 143.9.
                    Entry entry = new Entry(averageTemp, tempModel.getTemperature());
                    entries.add(entry);
                }
            }
            com.github.mikephil.charting.components.YAxis leftAxis = CommonHelpers.configureLeftAxis(((ActivityTempDetailsBinding) activity.getMBind()).lcTemp, "mBind.lcTemp.axisLeft", 10, false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.enableGridDashedLine(5f, 5f, 0f);
            DataColorModel themeColor = activity.getThemeColor();
            if (themeColor != null && themeColor.getTextColor() != null) {
                leftAxis.setTextColor(ColorUtils.parseColor(activity.getThemeColor() != null ? activity.getThemeColor().getTextColor() : null));
                leftAxis.setGridColor(ColorUtils.parseColor(activity.getThemeColor() != null ? activity.getThemeColor().getTextColor() : null));
                leftAxis.setAxisLineColor(ColorUtils.parseColor(activity.getThemeColor() != null ? activity.getThemeColor().getTextColor() : null));
            }
            // Entries hold Celsius until here and are converted in place, e.g. 37.0 becomes 98.6.
            // The bounds 95.9 and 104.0 are 35.5 and 40.0 converted the same way.
            if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
                int size = entries.size();

                for (int i = 0; i < size; ++i) {
                    float l = ((Entry) entries.get(i)).getY();
                    float v = l * 1.8f;
                    ((Entry) entries.get(i)).setY(v + 32);
                }


                leftAxis.setAxisMinimum(95.9f);
                leftAxis.setAxisMaximum(104.0f);
            } else {
                leftAxis.setAxisMinimum(35.5f);
                leftAxis.setAxisMaximum(40.0f);
            }


            LineDataSet lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setColor(ColorUtils.parseColor("#ff5500"));
            lineDataSet.setCircleColor(ColorUtils.parseColor("#ff5500"));
            lineDataSet.setLineWidth(1.0f);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawValues(true);
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            XAxis xAxis = ((ActivityTempDetailsBinding) activity.getMBind()).lcTemp.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            ((ActivityTempDetailsBinding) activity.getMBind()).lcTemp.getAxisRight().setEnabled(false);
            ((ActivityTempDetailsBinding) activity.getMBind()).lcTemp.getLegend().setEnabled(false);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            // The -0.5 margin keeps a reading at midnight, x = 0, off the axis edge.
            xAxis.setAxisMinimum(-0.5f);
            DataColorModel themeColor1 = activity.getThemeColor();
            if (themeColor1 != null && themeColor1.getTextColor() != null) {
                xAxis.setTextColor(ColorUtils.parseColor(activity.getThemeColor() != null ? activity.getThemeColor().getTextColor() : null));
                xAxis.setAxisLineColor(ColorUtils.parseColor(activity.getThemeColor() != null ? activity.getThemeColor().getTextColor() : null));
            }
            ((ActivityTempDetailsBinding) activity.getMBind()).lcTemp.getDescription().setEnabled(false);
            LineData lineData = new LineData(lineDataSet);
            // LineData.setDrawValues applies to each of its sets, overriding the dataset's earlier
            // true, so no point values are drawn.
            lineData.setDrawValues(false);
            ((ActivityTempDetailsBinding) activity.getMBind()).lcTemp.setData(lineData);
            ((ActivityTempDetailsBinding) activity.getMBind()).lcTemp.invalidate();
            ((ActivityTempDetailsBinding) activity.getMBind()).lcTemp.animateX(500);

            // 144 is 24 hours times six ten-minute steps, matching the x scale built above.
            xAxis.setAxisMaximum(24f*6);
            xAxis.setLabelCount(5);
            xAxis.setValueFormatter(new XAxisLabelFormatter(25));
        }
    }

    @Override
    public final void detachView() {
        view = null;
    }

    /**
     * Converts to Fahrenheit when CURR_UNIT_TEMP is 1, then cuts to one decimal by flooring rather
     * than rounding. Example: 36.87 gives 36.8, and 37.0 gives 37 because "#.#" drops a trailing
     * zero.
     */
    public static float formatTemp(float currTemp){
        if(SpUtils.getInt("CURR_UNIT_TEMP",0)==1){

            currTemp= currTemp*1.8f+32;

        }

        DecimalFormat formatter = new DecimalFormat("#.#");
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
        // A fixed '.' separator keeps the text parseable by Float.parseFloat in locales that use a
        // comma.
        decimalFormatSymbols.setDecimalSeparator('.');
        formatter.setDecimalFormatSymbols(decimalFormatSymbols);
        formatter.setRoundingMode(RoundingMode.FLOOR);
        // Building the BigDecimal from Float.toString uses the float's shortest decimal form, so
        // 36.8 is not floored to 36.7 by binary error.
        return Float.parseFloat(formatter.format(new java.math.BigDecimal(Float.toString(currTemp))));
    }
}
