/*
 * Shows one day's blood glucose readings as summary figures, a smoothed line chart and a scrolling
 * list. dayTime picks the day, and refreshChart loads that day's records from BPRepository. It
 * fills the max, min and average texts, rebuilds the chart entries and passes the same list to the
 * adapter. initView applies theme colours, draws once and builds the list. Later, a sticky
 * "TodayDate" event moves dayTime and redraws; it is received while the fragment is registered,
 * between onStart and onDetach.
 */
package com.dradanor.orunningplus.function.details.bloodGlucose.day

import android.graphics.Color
import android.text.TextUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.config.SPKeyGlobal
import com.dradanor.orunningplus.databinding.FragmentBloodGlucoseDeatailDayBinding
import com.dradanor.orunningplus.function.details.bloodGlucose.BloodGlucoseAdapter
import com.dradanor.orunningplus.function.details.bloodGlucose.XAxisLabelFormatter
import com.dradanor.orunningplus.function.measure.MeasureLaunchedFragment
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import event.EventMessage
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import listener.DateChangeListener
import org.greenrobot.eventbus.Subscribe
import res.StringIds
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.ThreadMode
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.XAxis

class BloodGlucoseDetailDayFragment : BaseFragment<FragmentBloodGlucoseDeatailDayBinding>(),
    OnChartValueSelectedListener {

    /**
     * Day whose readings are shown. It starts as the current moment and is replaced when a
     * TodayDate event arrives.
     */
    internal var dayTime: Date = Date()
    private var adapter: BloodGlucoseAdapter? = null
    /**
     * Reusable chart buffer. refreshChart clears and refills it, then wraps it in a new
     * LineDataSet.
     */
    private val entries: java.util.ArrayList<Entry> = ArrayList()
    /**
     * The theme and night flags are read once, when the fragment object is built, so later changes
     * only show in a new instance.
     */
    private val isCustomTheme: Boolean = ThemeUtils.getInstance().isCustomTheme()
    private val isNight: Boolean = SpUtils.getBoolean("IS_NIGHT", false)
    private val dataRepository = DeviceManager.getInstance()
    private val settingSystem = dataRepository.settingFlow().getSystemSetting()
    private val weight = SpUtils.getInt("CURR_UNIT_WEIGHT", DEFAULT_INDEX)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId()= LayoutIds.fragment_blood_glucose_deatail_day

    override fun initInjector() {
        mBind.listenerDate.setListener(DateChangeListener(this))
    }

    override fun initView() {
        //初始化背景色
        if (getglobalTextColor1() != "") {
            // Theme colours are applied only when a global text colour is set. The default light
            // theme uses the first colour of backGroundColorLists; custom or night themes use
            // navBackColor1. Both fall back to white when the value is empty.
            ThemeUtils.getInstance().loadThemeConfig()
            if (!isCustomTheme && !isNight) {
                val backColor = backGroundColorLists?.get(0)
                mBind.viewBackground.setBackgroundColor(Color.parseColor(if (backColor != "" && !TextUtils.isEmpty(backColor)) backColor!! else "#ffffff"))
            } else {
                mBind.viewBackground.setBackgroundColor(Color.parseColor(if (navBackColor1 != "" && !TextUtils.isEmpty(navBackColor1)) navBackColor1!! else "#ffffff"))
            }
            //字体颜色
            mBind.tvBloodGlucoseRankUp.setTextColor(ColorUtils.parseColor(getgrayTextColor1())) //排名
            mBind.tvAverageData.setTextColor(ColorUtils.parseColor(getglobalTextColor1())) //mintime
            mBind.tvAverage.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvLowText.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvHeight.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvLowData.setTextColor(ColorUtils.parseColor(getglobalTextColor1())) //maxtime
            mBind.tvHeightText.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvOtherRanking.setTextColor(ColorUtils.parseColor(getgrayTextColor1())) //其他排名
            mBind.tvOtherRankingText.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        }

        //初始化控件设置

        refreshChart()
        // refreshChart has already run before the adapter exists, so its setNewData calls did
        // nothing. The list is filled here by the adapter's constructor from a fresh query.
        mBind.rvBloodGlucosedeatail.layoutManager =
            LinearLayoutManager(OSportApplication.getContext())
        val data = BPRepository.getDayList(dayTime)
        adapter = BloodGlucoseAdapter(LayoutIds.item_blood_glucose, data)
        //设置动画效果
        adapter!!.openLoadAnimation(4)
        mBind.rvBloodGlucosedeatail.adapter = adapter
        // The look-more link keeps its layout visibility unless the active-measurement flag or the
        // ring flag is stored as true.
        if (SpUtils.getBoolean("device_active_measurement",false)||SpUtils.getBoolean("device_ring",false)){
            mBind.tvLookMoreRecord.isVisible = true
        }

        mBind.tvLookMoreRecord.setOnClickListener {

            // If the current activity object is not a BaseFragment, the safe cast gives null and
            // the click does nothing. Otherwise START_TYPE is stored as 1 before
            // MeasureLaunchedFragment opens in contentPanel.
            val baseFragment = OSportApplication.getInstace().mCurrentActivity as? BaseFragment<*>
            baseFragment?.let {
                SpUtils.putInt(SPKeyGlobal.START_TYPE, 1)
                startMinderFragment(MeasureLaunchedFragment(), it, R.id.contentPanel)
            }

        }

        }

    /**
     * Reads dayTime, so callers set it first. It can run repeatedly, because entries is cleared
     * and the chart's data is replaced on each call.
     */
    fun refreshChart() {
        val data = BPRepository.getDayList(dayTime)
        adapter?.setNewData(data)
        val maxItem = data.maxByOrNull { it.bloodGlucose }
        val minItem = data.minByOrNull { it.bloodGlucose }
        // On an empty list this is 0.0 / 0, which gives NaN. In that case maxItem is null and the
        // placeholder branch runs, so the NaN is never shown.
        val avrItem = data.sumOf { it.bloodGlucose.toDouble() } / data.size

        val unit = OSportApplication.getContext().resources.getString(StringIds.blood_glucose_unit)
        if (maxItem == null || minItem == null ) {
            setStatsText(
                "00.0 $unit",
                "-- : --",
                "00.0 $unit",
                "-- : --",
                "00.0 $unit"
            )
        } else {
            roundToOneDecimal(maxItem.bloodGlucose)
            // Timestamps are in seconds and are scaled to milliseconds for formatting. maxByOrNull
            // and minByOrNull keep the first match on ties, so the shown times belong to the
            // earliest highest and earliest lowest readings.
            setStatsText(
                "${roundToOneDecimal(maxItem.bloodGlucose)} $unit",
                DateHelper.formatDate("HH:mm", Date(maxItem.timestamp * 1000L)),
                "${roundToOneDecimal(minItem.bloodGlucose)} $unit",
                DateHelper.formatDate("HH:mm", Date(minItem.timestamp * 1000L)),
                "${roundToOneDecimal(avrItem.toFloat())}  $unit"
            )
        }
        LogConfig.e("showbloodGlucosedate ", data)
        adapter?.setNewData(data)
        entries.clear()
        if (data.isNotEmpty()) {
            for (wbs in data) {
                // x position: minute of the day in 10-minute steps
                val entryIndex = DateHelper.getMinuteOfDay(Date(wbs.timestamp * 1000))
                // Example: a reading at 13:25 is minute 805 and is plotted at x = 80.5. A reading
                // at 23:59 lands at 143.9, inside the x maximum of 144.
                entries.add(Entry(entryIndex.toFloat() / 10, wbs.bloodGlucose))
            }
        }
        val leftAxis = CommonHelpers.configureLeftAxis(mBind.lcBloodGlucose, "mBind.lcBloodGlucose.axisLeft", 10, false)
        leftAxis.apply {
            setDrawAxisLine(false)
            enableGridDashedLine(5f, 5f, 0f)
        }
        if (themeColor?.globalLineColor != null) {
            leftAxis.textColor = ColorUtils.parseColor(themeColor?.globalLineColor)
            leftAxis.gridColor = ColorUtils.parseColor(themeColor?.globalLineColor)
            leftAxis.axisLineColor =
                ColorUtils.parseColor(themeColor?.globalLineColor)
        }
        // The y range is fixed at 0 to 15 whatever the day's readings are, so the scale stays the
        // same from day to day.
        leftAxis.axisMinimum = 0f
        leftAxis.axisMaximum = 15f

        // The label is empty and the legend is disabled below. A fillAlpha of 80 out of 255 gives
        // a light red area under the cubic curve.
        val bloodGlucoseTrend = LineDataSet(entries, "").apply {
            setColor(ColorUtils.parseColor("#eb2629"))
            setCircleColor(ColorUtils.parseColor("#eb2629"))
            setLineWidth(1f)
            setDrawFilled(true)
            setDrawCircles(false)
            fillColor = ColorUtils.parseColor("#eb2629")
            fillAlpha = 80
            setDrawValues(true)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }

        mBind.lcBloodGlucose.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
        }
        mBind.lcBloodGlucose.axisRight.isEnabled = false
        mBind.lcBloodGlucose.legend.isEnabled = false
        mBind.lcBloodGlucose.xAxis.apply {
            setDrawAxisLine(true)
            setDrawGridLines(false)
            // Starting at -0.5 leaves a margin, so a reading at 00:00 (x = 0) is not drawn on the
            // axis edge.
            axisMinimum = -0.5f
            if (themeColor?.globalLineColor != null) {
                textColor = ColorUtils.parseColor(themeColor?.globalLineColor)
                axisLineColor =
                    ColorUtils.parseColor(themeColor?.globalLineColor)
            }
        }
        mBind.lcBloodGlucose.description.isEnabled = false
        mBind.lcBloodGlucose.apply {
            val lineData = LineData(bloodGlucoseTrend)
            // LineData.setDrawValues applies to every set it holds, so no value labels are drawn
            // even though the set asks for them.
            lineData.setDrawValues(false)
            setData(lineData)
            invalidate()
            animateX(500)
        }
        // 144 ten-minute steps make 24 hours, matching the x positions computed above.
        mBind.lcBloodGlucose.xAxis.axisMaximum = 144f
        mBind.lcBloodGlucose.xAxis.labelCount = 5
        mBind.lcBloodGlucose.xAxis.valueFormatter = XAxisLabelFormatter(1)
    }


    /**
     * Maps the figures to views: the max value and time go to tvHeight and tvLowData, the min
     * value and time to tvAverage and tvAverageData, and the average to tvOtherRanking.
     */
    fun setStatsText(
        maxData: String, maxTime: String,
        minData: String, minTime: String,
        avrData: String
    ) {
        mBind.tvHeight.text = maxData
        mBind.tvLowData.text = maxTime
        mBind.tvAverage.text = minData
        mBind.tvAverageData.text = minTime
        mBind.tvOtherRanking.text = avrData

    }


    /**
     * Truncates toward negative infinity to one decimal. The float goes through its string form,
     * so 6.87f becomes BigDecimal 6.87, then "6.8", then 6.8f. ENGLISH symbols keep '.' as the
     * separator so that toFloat can parse the result. A whole value such as 7.0 formats as "7" and
     * becomes 7.0 again.
     */
    fun roundToOneDecimal(currBloodGlucose: Float): Float {
        val format = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ENGLISH))
        format.roundingMode = RoundingMode.FLOOR
        return format.format(currBloodGlucose.toString().toBigDecimal()).toFloat()
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }

    /**
     * Ends event delivery that was started by registerEventBus in onStart.
     */
    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)

    }

    /**
     * The event is sticky, so a date posted before registration in onStart is still delivered once
     * registered. This handler moves dayTime and the date picker and shows that day's readings.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "TodayDate"){
            // The data of this event type must be a Date; any other object makes this cast throw.
            dayTime = event.data as Date
            mBind.listenerDate.setDayTime(dayTime)
            refreshChart()
        }


    }

    override fun lazyLoadData() {


    }

    override fun onStart() {
        super.onStart()
        // Registering here lets EventBus hand over the last sticky TodayDate event as soon as the
        // fragment starts.
        registerEventBus(this)
    }

    override fun viewResume() {

    }

}
