/*
 * Shows one day of body temperature readings as a summary (highest, lowest, average), a list and a
 * line chart over 24 hours. Every refresh goes through loadTempData, which reads that day's
 * records from BPRepository and rebuilds the summary, the adapter contents and the chart together.
 * The date comes from selectedDate, which changes when a sticky "TodayDate" event arrives. The
 * displayed unit is the shared preference CURR_UNIT_TEMP (0 Celsius, 1 Fahrenheit); it is read
 * again on each load, so toggling it and reloading redraws everything in the new unit.
 */
package com.dradanor.orunningplus.function.details.tempDeatails.day

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvelio.fundo.dfu.ResourceStrings
import com.github.mikephil.charting.data.Entry
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.TempModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentTempDeatailDayBinding
import com.dradanor.orunningplus.function.details.bloodGlucose.XAxisLabelFormatter
import com.dradanor.orunningplus.function.details.tempDeatails.TempAdapter
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils

import com.dradanor.orunningplus.utils.Logger

import picker.DayPickerListener

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import res.StringIds

import event.EventMessage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.highlight.Highlight

/**
 * The fragment is registered as a chart selection listener, but both callbacks are empty, so
 * selecting a point changes nothing.
 */
class TempDetailDayFragment : BaseFragment<FragmentTempDeatailDayBinding>(),
    OnChartValueSelectedListener{

    /**
     * Starts at the moment the fragment is created, so the first load shows today until an event
     * supplies another date.
     */
    internal var selectedDate: Date = Date()


    override fun getLayoutId(): Int = LayoutIds.fragment_temp_deatail_day

    override fun initInjector() {
        // Hooks the day picker to this fragment.
        mBind.dayPicker.setListener(DayPickerListener(this))
    }

    /**
     * These three values are read once, when the fragment is constructed, so later changes to them
     * are not seen until the fragment is recreated.
     */
    private val hasFeature = Logger.getInstance().hasFeature()

    private val isNightMode = SpUtils.getBoolean("IS_NIGHT", false)

    private val deviceType = CommonHelpers.getLogTag()



    override fun initView() {

        // Theming only runs when the global text colour is non-empty; otherwise the layout's own
        // colours stay.
        if(getglobalTextColor1()!=""){
            Logger.getInstance().checkState()
            if(!hasFeature && !isNightMode){
                // With the feature off and night mode off, the first entry of the background
                // colour list is used; otherwise the nav back colour is used. Either way, an empty
                // value falls back to white.
                val backGroundColorLists =  getBackGroundColorLists()
                val second = backGroundColorLists?.get(0)
                mBind.nsView.setBackgroundColor(if(second!="" && !TextUtils.isEmpty(second))
                    Color.parseColor(second) else Color.WHITE)
            }else{
                val navBackColor = getNavBackColor1()
                mBind.nsView.setBackgroundColor(if(navBackColor!="" && !TextUtils.isEmpty(navBackColor))
                    Color.parseColor(navBackColor) else Color.WHITE)
            }

            mBind.tvMaxTemperatureText.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMinTemperatureTime.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvMinTemperature.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMinTemperatureText.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMaxTemperatureValue.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMaxTemperatureTime.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvUnitMinimum.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvAverageTemperatureValue.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvAverageTemperatureUnit.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        }
        //recyclerView list
        mBind.rvTempList.layoutManager = LinearLayoutManager(OSportApplication.getContext())
        adapter = TempAdapter(LayoutIds.item_temp, dataList).apply {
            openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        }
        mBind.rvTempList.adapter = adapter
        // The first load runs after the adapter is attached, so setNewData reaches a live list.
        loadTempData(selectedDate)

        // The unit toggle button is shown only for this device tag; other devices keep the button
        // as the layout declares it.
        if (deviceType == "DEVICE_VEEPOO") {
            mBind.btnConverse.visibility = View.VISIBLE
        }
        mBind.btnConverse.setOnClickListener {
            // Flips the stored unit between 0 and 1 and reloads, so the summary and the chart
            // switch unit together.
            val unit = SpUtils.getInt("CURR_UNIT_TEMP", 0)
            SpUtils.putInt("CURR_UNIT_TEMP", if (unit == 1) 0 else 1)
            loadTempData(selectedDate)
        }
    }


    /**
     * Sticky delivery means the last posted "TodayDate" event arrives as soon as registerEventBus
     * runs in onStart. POSTING runs this on the sender's thread, and it touches views, so the
     * event must be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {
        if (event.tag == "TodayDate") {
            selectedDate = event.value as Date
            mBind.dayPicker.setDayTime(selectedDate)
            loadTempData(selectedDate)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    /**
     * Unregistering here, rather than in onStop, keeps events arriving while the fragment is
     * stopped but still attached.
     */
    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
    }

    override fun lazyLoadData() {}
    override fun viewResume() {}


    /*temp data*/
    private var adapter: TempAdapter? = null
    private val dataList = ArrayList<TempModel>()
    private val entries = ArrayList<Entry>()

    internal fun loadTempData(date: Date) {
         val list = BPRepository.getTempList(date,true)
        // Ties on temperature resolve to whichever record maxByOrNull or minByOrNull meets first
        // in the repository's order.
        val maxTemp = list.maxByOrNull { it.temperature }
        val minTemp = list.minByOrNull { it.temperature }
        var allTemp: Double = 0.0
        list.forEach{
            allTemp += it.temperature

        }
        // For an empty list this is 0.0/0, which is NaN. It is never shown, because empty lists
        // take the placeholder branch below.
        val avgTemp = allTemp / list.size
        var currentUnitStr = ResourceStrings.getString(OSportApplication.AppContext, StringIds.temp_unit, "getContext().resources.getString(id)")
        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            currentUnitStr = ResourceStrings.getString(OSportApplication.AppContext, StringIds.temp_fahrenheit_unit, "getContext().resources.getString(id)")
        }
        if (maxTemp != null && minTemp != null) {
            convertTemp(maxTemp.temperature)
            showSummary(
                "${convertTemp(maxTemp.temperature)} $currentUnitStr",
                DateHelper.formatDate("HH:mm", Date(maxTemp.timestamp * 1000)),
                "${convertTemp(minTemp.temperature)} $currentUnitStr",
                DateHelper.formatDate("HH:mm", Date(minTemp.timestamp * 1000)),
                "${convertTemp(avgTemp.toFloat())}  $currentUnitStr"
            )
        } else {
            showSummary(
                "00.0 $currentUnitStr",
                "-- : --",
                "00.0 $currentUnitStr",
                "-- : --",
                "00.0 $currentUnitStr"
            )
        }

        CommonHelpers.logMessage("showtempdate ", list)
        adapter?.setNewData(list)

        // Entries are rebuilt from scratch each load. Their x is the minutes since midnight
        // divided by 10, so a 14:30 reading (870 minutes) sits at x = 87.0.
        entries.clear()
        if (list.isNotEmpty()) {
            list.forEach { tempModel ->
                var minute = DateHelper.getCurrentMinsFromDayStart(Date(tempModel.timestamp * 1000))
                // x: minutes since midnight / 10
                entries.add(
                    Entry( (minute).toFloat()/10,tempModel.temperature)
                )
            }
        }
        // This axis holds the temperature range. Its bounds are set below, according to the unit.
        val xAxis = CommonHelpers.configureLeftAxis(mBind.lcTemp, "mBind.lcTemp.axisLeft", 10, false)
        xAxis.setDrawAxisLine(false)
        xAxis.enableGridDashedLine(5f, 5f, 0f)
            if(getThemeColor()?.color!=null){
                xAxis.textColor = ColorUtils.parseColor(getThemeColor()?.color)
                xAxis.gridColor = ColorUtils.parseColor(getThemeColor()?.color)
                xAxis.axisLineColor = ColorUtils.parseColor(getThemeColor()?.color)
            }
        //  温度单位更换-0:摄氏；1：华氏
        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            // Converts the chart points in place after they are built from raw Celsius values. The
            // 32–104 range is 0–40 °C converted the same way (0×1.8+32 and 40×1.8+32).
            entries.forEachIndexed { index, entry ->
                entry.y = entry.y * 1.8f+32
            }
            xAxis.axisMinimum = 32f
            xAxis.axisMaximum = 104f
        } else {
            xAxis.axisMinimum = 0f
            xAxis.axisMaximum = 40f
        }

        val set = LineDataSet(entries, "")
        set.setColor(ColorUtils.parseColor("#ff5500"))
        set.setCircleColor(ColorUtils.parseColor("#ff5500"))
        set.setLineWidth(1f)
        set.setDrawFilled(true)
        set.setDrawCircles(false)
        set.fillColor = ColorUtils.parseColor("#ff5500")
        set.fillAlpha = 80
        set.setDrawValues(true)
        set.mode = LineDataSet.Mode.CUBIC_BEZIER

        //  设置X轴
        val xAxis1  = mBind.lcTemp.getXAxis()
        //在底部
        xAxis1.position = XAxis.XAxisPosition.BOTTOM
        //不显示右侧Y轴
        mBind.lcTemp.getAxisRight().isEnabled = false
        //  hide the legend
        val legend = mBind.lcTemp.getLegend()
        legend.isEnabled = false
        xAxis1.setDrawAxisLine(true)
        // 禁用网格
        xAxis1.setDrawGridLines(false)
        // The -0.5 minimum leaves a small margin so a midnight point at x = 0 is not drawn on the
        // axis edge.
        xAxis1.axisMinimum = -0.5f
            if(getThemeColor()?.color!=null){
                xAxis1.textColor = ColorUtils.parseColor(getThemeColor()?.color)
                xAxis1.axisLineColor = ColorUtils.parseColor(getThemeColor()?.color)
            }
        //描述:底部标注
        mBind.lcTemp.getDescription().isEnabled = false

        val data = LineData(set)
        // Value labels are switched off at the data level, which overrides setDrawValues(true) on
        // the set.
        data.setDrawValues(false)


        mBind.lcTemp.data = data
        mBind.lcTemp.invalidate()
        mBind.lcTemp.animateX(500)
        // 24 h * 60 min / 10
        xAxis1.axisMaximum = 144f
        xAxis1.labelCount = 5
        xAxis1.valueFormatter = XAxisLabelFormatter(26)

    }


    /**
     * Converts to Fahrenheit when the unit is 1, then truncates to one decimal. FLOOR rounds down,
     * so 36.57 gives "36.5", while 36.0 formats as "36" and parses back to 36.0. The separator is
     * forced to '.' so that toFloat can parse the text in locales that use a comma.
     */
    private fun convertTemp(value: Float): Float {
        var tempValue = value
        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            tempValue = value * 1.8f + 32
        }
        val df = DecimalFormat("#.#")
        val symbols = DecimalFormatSymbols.getInstance()
        symbols.decimalSeparator = '.'
        df.decimalFormatSymbols = symbols
        df.roundingMode = RoundingMode.FLOOR
        return df.format(BigDecimal(tempValue.toString())).toFloat()
    }
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {}

    /**
     * Writes the five summary strings. The minimum value goes to tvMinTemperature, while
     * tvMinTemperatureText is only recoloured in initView.
     */
    private fun showSummary(
        maxValue: String?, maxTime: String?,
        minValue: String?, minTime: String?,
        avgValue: String?
    ) {
        mBind.tvMaxTemperatureValue.text = maxValue
        mBind.tvMaxTemperatureTime.text = maxTime
        mBind.tvMinTemperature.text = minValue
        mBind.tvMinTemperatureTime.text = minTime
        mBind.tvAverageTemperatureValue.text = avgValue
    }


      companion object {
        const val DEFAULT_INDEX = 0
    }

}
