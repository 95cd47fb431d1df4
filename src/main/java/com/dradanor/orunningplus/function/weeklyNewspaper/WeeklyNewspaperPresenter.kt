/*
 * Configures three MPAndroidChart bar charts for a weekly report and passes a head-portrait value
 * to the view, acting as the presenter side of WeeklyNewspaperContract. attachView must run first.
 * It stores the view, creates a WeeklyNewspaperModel, fills the weekday label list in the order
 * given by the stored "time_format_week" setting, and loads themeColor from the stored "THEME"
 * value. The three showBarChart methods then share that state: date drives the x-axis labelCount
 * and label formatter, and themeColor, when it has a color string, tints value text and axes. The
 * chart methods differ in their bar color resource and in the fallback text for an out-of-range x
 * label.
 */
package com.dradanor.orunningplus.function.weeklyNewspaper

import android.graphics.Color
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils

import kotlinx.coroutines.GlobalScope
import com.github.mikephil.charting.animation.Easing

/**
 * The chart methods read date and themeColor but never change them, so every chart drawn after one
 * attachView uses the same labels and theme.
 */
class WeeklyNewspaperPresenter : WeeklyNewspaperContract.Presenter {
    /**
     * Nullable so detachView can release the view; getHeadPortrait uses a safe call and does
     * nothing while it is null.
     */
    var mView: WeeklyNewspaperContract.View? = null
    /**
     * Created in attachView and set to null in detachView.
     */
    var mModel: WeeklyNewspaperModel? = null
    /**
     * Weekday labels in display order, indexed from 0 by the x-axis formatters, which map x value
     * 1 to the first entry.
     */
    val date: ArrayList<String> = ArrayList()

    /**
     * Null until attachView assigns it; each chart method checks getColor() for null before
     * applying a theme tint, so a null model or color leaves the library's default colors (apart
     * from the legend, which is set to white).
     */
    var themeColor: DataColorModel? = null
    /**
     * Must precede any showBarChart call, because with an empty date list labelCount is 0 and
     * every formatter falls back to its placeholder text.
     */
    override fun attachView(mRootView: WeeklyNewspaperContract.View) {
        this.mView = mRootView
        this.mModel = WeeklyNewspaperModel()
        // 按一周的起始日排列星期标签
        if (SpUtils.getInt("time_format_week", 2) == 0) {
            // Setting 0 gives a Saturday-first week, so x value 1 shows Saturday and x value 7
            // shows Friday.
            date.add(ResourceUtils.getString(R.string.reminders_repeat_sat))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_sun))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_mon))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_tue))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_wed))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_thu))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_fri))
        } else if (SpUtils.getInt("time_format_week", 2) == 1) {
            // Setting 1 gives a Sunday-first week.
            date.add(ResourceUtils.getString(R.string.reminders_repeat_sun))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_mon))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_tue))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_wed))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_thu))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_fri))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_sat))
        } else {
            // Any other value, including the default 2 when the key is unset, gives a Monday-first
            // week; e.g. x value 3 gives index 2, Wednesday.
            date.add(ResourceUtils.getString(R.string.reminders_repeat_mon))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_tue))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_wed))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_thu))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_fri))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_sat))
            date.add(ResourceUtils.getString(R.string.reminders_repeat_sun))
        }
        // 读取当前主题颜色
        themeColor = CommonHelpers.runInScope(
            CommonHelpers.launchAsync(SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3),
            null
        ) as DataColorModel?

    }

    /**
     * After this, getHeadPortrait does nothing; date and themeColor keep their values.
     */
    override fun detachView() {
        mView = null
        mModel = null
    }

    /**
     * The argument s is not read; the view receives the fixed string "12".
     */
    override fun getHeadPortrait(s: String) {
        mView?.showHeadPortrait("12")
    }

    /**
     * Draws the first weekly chart in step_deep_yellow. Callers must put the bar entries under the
     * key "map", and each entry's x value selects its label through the formatter below, where x =
     * 1 is the first weekday.
     */
    override fun showBarChart(map: Map<String, List<BarEntry>>, barChart: BarChart) {
        // 创建 BarDataSet 对象，并传入数据列表
        val set = BarDataSet(map["map"], "")
        // 设置柱状图数据集的颜色
        set.color = ContextCompat.getColor(OSportApplication.getContext(), R.color.step_deep_yellow)

        // 创建 BarData 对象，并将 BarDataSet 对象添加到其中
        val data = BarData()
        // data is the object installed on the chart, so the barWidth set later applies to what is
        // drawn.
        data.addDataSet(set)

        // 设置图表的数据对象
        barChart.data = data

        // 添加图表描述信息
        val description = Description()
        description.text = "柱状图"
        description.isEnabled = false
        barChart.description = description

        // 设置图表的动画效果
        barChart.setScaleEnabled(false)
        barChart.axisLeft.setDrawLabels(true)
        barChart.xAxis.setDrawLabels(false)
        barChart.setTouchEnabled(true)//触摸
        // Re-enables the same Description object installed above; the later
        // barChart.description.isEnabled = false turns it off again, so it ends hidden.
        description.isEnabled = true
        description.text = "标题"
        barChart.setDrawBorders(false)

        // animatorX and animatorY name the same chart animator; each axis animates over 1000 ms
        // with linear easing.
        val animatorY = barChart.animator
        val easingFunctionY = Easing.Linear //动画特效
        animatorY.animateY(
            1000,
            easingFunctionY
        ) //y轴的动画
        // 使用属性动画执行 X 轴方向上的动画效果
        val animatorX = barChart.animator
        val easingFunctionX = easingFunctionY //动画特效
        animatorX.animateX(1000, easingFunctionX)

        // 设置图表的基本属性
        barChart.description.isEnabled = false
        barChart.setScaleEnabled(false)

        // Each bar shows its y value as 9-size text above it.
        set.setDrawValues(true)//显示数字
        set.valueTextSize = 9f//字体大小
        // formLineWidth and formSize set the legend form drawn for this dataset.
        set.formLineWidth = 1f
        set.formSize = 15f

        // An empty color string falls back to white. Any other string goes to Color.parseColor,
        // which throws IllegalArgumentException for text that is neither a #RRGGBB/#AARRGGBB value
        // nor a known color name.
        if(themeColor?.getColor()!=null){
            set.setValueTextColor(
                if (themeColor?.getColor()==""||TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(themeColor?.getColor())
            )
        }

        // 添加图例
        val legend: Legend = barChart.legend
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
        // Legend text is fixed to white regardless of themeColor.
        legend.setTextColor(Color.WHITE)

        val dataSets: MutableList<IBarDataSet> = ArrayList()
        dataSets.add(set)

        val sets = BarData(dataSets)
        // 设置柱状图的宽度
        val barWidth = 0.2f // 每根柱子的宽度
        // Width is in x-axis units: bars spaced one unit apart each take 0.2 and leave 0.8 as gap.
        data.barWidth = barWidth
        // 设置 X 轴的标签
        val xAxis: XAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM//这是x轴坐标显示的位置
        // One label per entry in date, which is 7 after a single attachView.
        xAxis.labelCount = date.size
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Shifts by one so x value 1 maps to date[0]; e.g. 7.0 gives index 6, the last
                // weekday, while 0.0 or 8.0 fall outside the list and return an empty label.
                val index = value.toInt() - 1;
                if (index < 0 || index >= date.size) return "";
                return date[index];
            }
        })
        // Same empty-to-white rule as the value text, applied to the axis labels and axis line.
        if(themeColor?.getColor()!=null){
            xAxis.textColor =
                if (themeColor?.getColor()=="" || TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(
                    themeColor?.getColor()
                )
            xAxis.axisLineColor =
                if (themeColor?.getColor()==""|| TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(
                    themeColor?.getColor()
                )
        }

        // 隐藏右侧坐标轴
        val rightAxis = barChart.axisRight

        // With the right axis disabled, bars are read against the left scale alone.
        rightAxis.isEnabled = false
        // 设置左侧 Y 轴坐标范围
        val leftAxis: YAxis = barChart.axisLeft
        // Pins the axis bottom at 0 so bar heights are measured from zero rather than from the
        // smallest value.
        leftAxis.axisMinimum = 0f
        // Dashes 10 long with gaps 10 long, starting at phase 0.
        leftAxis.enableGridDashedLine(10f, 10f, 0f)

        leftAxis.setDrawZeroLine(false) // 是否绘制0所在的网格线
        if(themeColor?.getColor()!=null){
            // The left-axis tint goes through ColorUtils.parseColor instead of the white fallback
            // used for the x axis.
            leftAxis.textColor = ColorUtils.parseColor(themeColor?.getColor())
            leftAxis.axisLineColor = ColorUtils.parseColor(themeColor?.getColor())
            leftAxis.gridColor = ColorUtils.parseColor(themeColor?.getColor()) // 网格颜色
        }
    }

    /**
     * Same layout as showBarChart, drawn in distance_deep_green; here the x formatter returns "0"
     * instead of an empty string for an x value outside the labels.
     */
    override fun showBarChart2(map: Map<String, List<BarEntry>>, barChart: BarChart) {
        // 创建 BarDataSet 对象，并传入数据列表
        val set = BarDataSet(map["map"], "")
        // 设置柱状图数据集的颜色
        set.color = ContextCompat.getColor(OSportApplication.getContext(), R.color.distance_deep_green)

        // 创建 BarData 对象，并将 BarDataSet 对象添加到其中
        val data = BarData()
        data.addDataSet(set)

        // 设置图表的数据对象
        barChart.data = data

        // 添加图表描述信息
        val description = Description()
        description.text = "柱状图"
        description.isEnabled = false
        barChart.description = description



        // 设置图表的动画效果
        barChart.setScaleEnabled(false)
        barChart.axisLeft.setDrawLabels(true)
        barChart.xAxis.setDrawLabels(false)
        barChart.setTouchEnabled(true)//触摸
        // Enabled here, then disabled again further down through barChart.description, which is
        // the same object.
        description.isEnabled = true
        description.text = "标题"
        barChart.setDrawBorders(false)

        val animatorY = barChart.animator
        val easingFunctionY = Easing.Linear //动画特效
        // The Y and X animations run on the same animator, each for 1000 ms with linear easing.
        animatorY.animateY(
            1000,
            easingFunctionY
        ) //y轴的动画
        // 使用属性动画执行 X 轴方向上的动画效果
        val animatorX = barChart.animator
        val easingFunctionX = easingFunctionY //动画特效
        animatorX.animateX(1000, easingFunctionX)

        // 设置图表的基本属性
        barChart.description.isEnabled = false
        barChart.setScaleEnabled(false)

        // 添加图例
        val legend: Legend = barChart.getLegend()
        // Legend alignment and white text match the first chart, so all three charts look alike.
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setTextColor(Color.WHITE);

        set.setDrawValues(true)//显示数字
        set.valueTextSize = 9f//字体大小
        set.formLineWidth = 1f
        set.formSize = 15f

        // Value text follows the same theme rule: empty string gives white, otherwise
        // Color.parseColor.
        if(themeColor?.getColor()!=null){
            set.setValueTextColor(
                if (themeColor?.getColor() == "" || TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(
                    themeColor?.getColor()
                )
            )
        }

        val dataSets: MutableList<IBarDataSet> = ArrayList()
        dataSets.add(set)

        val sets = BarData(dataSets)
        // 设置柱状图的宽度
        val barWidth = 0.2f // 每根柱子的宽度
        // A width of 0.2 x units, the same as the other two charts.
        data.barWidth = barWidth
        // 设置 X 轴的标签
        val xAxis: XAxis = barChart.getXAxis()
        xAxis.position = XAxis.XAxisPosition.BOTTOM//这是x轴坐标显示的位置
        xAxis.labelCount = date.size
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Example: with a Sunday-first week (setting 1), x value 2.0 gives index 1,
                // Monday; 0.0 gives index -1 and the label "0".
                val index = value.toInt() - 1;
                if (index < 0 || index >= date.size) return "0";
                return date[index];
            }
        })
        // Tints the x-axis labels and axis line only when a color string exists; a null themeColor
        // leaves library defaults.
        if(themeColor?.getColor()!=null){

            xAxis.textColor =
                if (themeColor?.getColor() == "" || TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(
                    themeColor?.getColor()
                )
            xAxis.axisLineColor =
                if (themeColor?.getColor() == "" || TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(
                    themeColor?.getColor()
                )

        }
        // 隐藏右侧坐标轴
        val rightAxis = barChart.getAxisRight()
        rightAxis.isEnabled = false
        // 设置左侧 Y 轴坐标范围
        val leftAxis: YAxis = barChart.getAxisLeft()
        // A zero minimum keeps this chart's scale starting at the baseline, as in the other two
        // charts.
        leftAxis.axisMinimum = 0f
        leftAxis.enableGridDashedLine(10f, 10f, 0f)

        leftAxis.setDrawZeroLine(false) // 是否绘制0所在的网格线

        // With a null themeColor the left axis keeps the library's default colors.
        if(themeColor?.getColor()!=null){
            leftAxis.textColor = ColorUtils.parseColor(themeColor?.getColor())
            leftAxis.axisLineColor = ColorUtils.parseColor(themeColor?.getColor())
            leftAxis.gridColor = ColorUtils.parseColor(themeColor?.getColor()) // 网格颜色
        }
    }

    /**
     * Third variant, drawn in calories_deep_red; out-of-range x labels are empty, as in
     * showBarChart.
     */
    override fun showBarChart3(map: Map<String, List<BarEntry>>, barChart: BarChart) {
        // 创建 BarDataSet 对象，并传入数据列表
        val set = BarDataSet(map["map"], "")
        // 设置柱状图数据集的颜色
        set.color = ContextCompat.getColor(OSportApplication.getContext(), R.color.calories_deep_red)
        // 创建 BarData 对象，并将 BarDataSet 对象添加到其中
        val data = BarData()
        data.addDataSet(set)

        // 设置图表的数据对象
        barChart.data = data

        // 添加图表描述信息
        val description = Description()
        description.text = "柱状图"
        description.isEnabled = false
        barChart.description = description

        // 设置图表的动画效果
        barChart.setScaleEnabled(false)
        barChart.axisLeft.setDrawLabels(true)
        barChart.xAxis.setDrawLabels(false)
        barChart.setTouchEnabled(true)//触摸
        // Re-enabled here but disabled again below through barChart.description, so no description
        // is drawn.
        description.isEnabled = true
        description.text = "标题"
        barChart.setDrawBorders(false)

        val animatorY = barChart.animator
        val easingFunctionY = Easing.Linear //动画特效
        // With linear easing the bars grow at a constant rate over the 1000 ms.
        animatorY.animateY(
            1000,
            easingFunctionY
        ) //y轴的动画
        // 使用属性动画执行 X 轴方向上的动画效果
        val animatorX = barChart.animator
        val easingFunctionX = easingFunctionY //动画特效
        animatorX.animateX(1000, easingFunctionX)

        // 设置图表的基本属性
        barChart.description.isEnabled = false
        barChart.setScaleEnabled(false)

        // 添加图例
        val legend: Legend = barChart.getLegend()
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setTextColor(Color.WHITE);

        // Value labels are drawn at size 9, matching the other charts.
        set.setDrawValues(true)//显示数字
        set.valueTextSize = 9f//字体大小
        set.formLineWidth = 1f
        set.formSize = 15f

        // Empty color string gives white; any other string must be parseable by Color.parseColor
        // or it throws.
        if(themeColor?.getColor()!=null){

            set.setValueTextColor(
                if (themeColor?.getColor() == "" || TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(
                    themeColor?.getColor()
                )
            )

        }
        val dataSets: MutableList<IBarDataSet> = ArrayList()
        dataSets.add(set)

        val sets = BarData(dataSets)
        // 设置柱状图的宽度
        val barWidth = 0.2f // 每根柱子的宽度
        // Applied to data, the object set on the chart, at 0.2 x units per bar.
        data.barWidth = barWidth
        // 设置 X 轴的标签
        val xAxis: XAxis = barChart.getXAxis()
        xAxis.position = XAxis.XAxisPosition.BOTTOM//这是x轴坐标显示的位置
        xAxis.labelCount = date.size
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // value.toInt() truncates toward zero, so 3.6 becomes 3 and picks date[2].
                val index = value.toInt() - 1;
                if (index < 0 || index >= date.size) return "";
                return date[index];
            }
        })
        if(themeColor?.getColor()!=null){

            // The x-axis label color and axis line color follow the same empty-to-white rule.
            xAxis.textColor = if (themeColor?.getColor()==""|| TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(
                themeColor?.getColor()
            )
            xAxis.axisLineColor = if (themeColor?.getColor()==""|| TextUtils.isEmpty(themeColor?.getColor())) Color.WHITE else Color.parseColor(
                themeColor?.getColor()
            )
        }
        // 隐藏右侧坐标轴
        val rightAxis = barChart.getAxisRight()
        rightAxis.isEnabled = false
        // 设置左侧 Y 轴坐标范围
        val leftAxis: YAxis = barChart.getAxisLeft()
        // Bars are measured from a zero baseline.
        leftAxis.axisMinimum = 0f
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        leftAxis.setDrawZeroLine(false); // 是否绘制0所在的网格线
        // Uses the same null condition as the value and x-axis tints, so all three tints are
        // applied together or not at all.
        if (themeColor?.getColor() != null) {
            leftAxis.textColor= ColorUtils.parseColor(themeColor?.getColor())
            leftAxis.axisLineColor= ColorUtils.parseColor(themeColor?.getColor())
            leftAxis.gridColor= ColorUtils.parseColor(themeColor?.getColor())// 网格颜色
        }
    }

}
