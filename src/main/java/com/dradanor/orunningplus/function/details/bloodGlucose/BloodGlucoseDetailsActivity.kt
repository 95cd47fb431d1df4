/*
 * Shows one day of blood glucose readings as a line chart, a max/min/average summary and a list.
 * initData reads the day from the "TodayDate" intent extra, loads that day's readings on the IO
 * dispatcher inside a coroutine in the activity's own scope, and then builds the chart, the
 * summary and a fresh adapter. initView applies theme colours, installs an initial adapter and
 * wires the date switcher. When a day is picked, the switcher writes the day back into the intent
 * and runs initData again. The scope comes from ScopeHolder.createScope and is handed back to
 * ScopeHolder when the activity is destroyed.
 */
package com.dradanor.orunningplus.function.details.bloodGlucose

import kotlinx.coroutines.Dispatchers
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.just.agentweb.R
import com.github.mikephil.charting.data.Entry
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityBloodGlucoseDetailsBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import de.hdodenhof.circleimageview.CircleImageView
import f9.defaultValue
import com.dradanor.orunningplus.utils.logi as logI
import scopes.ScopeFactory as ScopeHolder
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import coroutine.CoroutineLauncher
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import res.StringIds
import com.dradanor.orunningplus.utils.DateUtils
import com.github.mikephil.charting.components.XAxis

/**
 * The activity delegates CoroutineScope, so launch blocks started with this activity run in the
 * scope that ScopeHolder created.
 */
class BloodGlucoseDetailsActivity : BaseActivity<ActivityBloodGlucoseDetailsBinding>(),
    CoroutineScope by ScopeHolder.createScope() {
    /**
     * 血糖列表 adapter
     */
    lateinit var bloodGlucoseAdapter: BloodGlucoseAdapter

    /**
     * 数据模型LIST
     */
    var bloodGlucoseList: List<BloodGlucoseModel>? = mutableListOf()

    /**
     * 是否为默认颜色
     * */
    val isDefaultTheme = ThemeUtils.getInstance().isDefaultTheme()

    /**
     * 是否开启夜晚模式
     * */
    val isNightMode = SpUtils.getSwitchSp("IS_NIGHT", false)

    /**
     * 血糖图表
     */
    val bloodEntries = ArrayList<Entry>()

    override fun getLayoutId(): Int = LayoutIds.activity_blood_glucose_details

    override fun initData() {
        // The extra holds epoch milliseconds, and a missing extra means the current time. The date
        // switcher overwrites it, so each rerun reads the newly picked day.
        val date = java.util.Date(intent.getLongExtra("TodayDate", java.util.Date().time))
        CoroutineLauncher.launch(this@BloodGlucoseDetailsActivity) {


        /**
         * 获取数据库数据
         */
        CoroutineLauncher.runInContext({
            // The fetch is sent to Dispatchers.IO. Its result replaces the list that the chart,
            // the summary and the adapter below all read.
            bloodGlucoseList = fetchBloodGlucoseCoroutine(
                this@BloodGlucoseDetailsActivity, date
            ).toMutableList()
        }, Dispatchers.IO)

        /**~ 初始化血糖折线图 */
        bloodEntries.clear()
        // X is minutes since midnight divided by 10, so one unit is ten minutes. A reading at
        // 08:30 gives (8*60+30)/10 = 51. Y is the raw reading.
        bloodGlucoseList?.forEach { model: BloodGlucoseModel ->
            val time =
                (DateUtils.getHour(java.util.Date(model.timestamp.times(1000))) * 60 + DateUtils.getMinute(
                    java.util.Date(model.timestamp.times(1000))
                )).toFloat() / 10
            val data = model.data
            bloodEntries.add(Entry(time, data))
        }
        val leftAxis = CommonHelpers.configureLeftAxis(mBind.lcBloodGlucose, "mBind.lcBloodGlucose.axisLeft", 10, false)
        leftAxis.setDrawAxisLine(false)
        // The dashed grid uses 5-pixel dashes, 5-pixel gaps and no phase offset.
        leftAxis.enableGridDashedLine(5f, 5f, 0f)

        /**
         * 左侧Y轴颜色
         */
        if (getThemeColor()?.getThemeFont() != null) {
            // A single theme font colour is used for the left-axis labels, grid and axis line.
            leftAxis.textColor = ColorUtils.hexToColor(getThemeColor()?.getThemeFont())
            leftAxis.gridColor = (ColorUtils.hexToColor(getThemeColor()?.getThemeFont()))
            leftAxis.axisLineColor = (ColorUtils.hexToColor(getThemeColor()?.getThemeFont()))
        }
        // The Y range is fixed at 1.7 to 10 whatever the loaded values are.
        leftAxis.axisMinimum = 1.7f
        leftAxis.axisMaximum = 10f

        /**~ 设置图表所有参数初始化 */
        val dataSet = LineDataSet(bloodEntries, "")
        // Line and circle colours are fixed hex values that do not follow the theme.
        dataSet.setColor(ColorUtils.hexToColor("#ff5500"))
        dataSet.setCircleColor(ColorUtils.hexToColor("#f10826"))
        dataSet.setLineWidth(1f)
        dataSet.setDrawCircles(true)
        dataSet.setDrawValues(true)
        // Cubic Bézier mode draws a smoothed curve through the points.
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

        /**~ X轴数据 */
        val xAxis = mBind.lcBloodGlucose.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        mBind.lcBloodGlucose.axisRight.isEnabled = false
        mBind.lcBloodGlucose.legend.isEnabled = false
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        // Setting the minimum slightly below 0 keeps a reading at 00:00 (x = 0) off the axis edge.
        xAxis.axisMinimum = -0.2f

        /**
         * X轴颜色
         */
        if (getThemeColor()?.getThemeFont() != null) {
            xAxis.textColor = ColorUtils.hexToColor(getThemeColor()?.getThemeFont())
            xAxis.axisLineColor = (ColorUtils.hexToColor(getThemeColor()?.getThemeFont()))
        }
        mBind.lcBloodGlucose.description.isEnabled = false
        val data = LineData(dataSet)
        // LineData.setDrawValues applies to every data set it holds, so this turns value labels
        // off even though the data set enabled them.
        data.setDrawValues(false)
        mBind.lcBloodGlucose.data = (data)
        mBind.lcBloodGlucose.invalidate()
        mBind.lcBloodGlucose.animateX(500)
        // 24 hours × 6 ten-minute slots = 144, which spans the whole day on the same scale as the
        // entry X values.
        xAxis.axisMaximum = 24f * 6
        xAxis.labelCount = 5
        xAxis.valueFormatter = XAxisLabelFormatter(0)

        // This branch runs whenever the list is non-null, including when it is empty. In that case
        // maxByOrNull and minByOrNull return null, the values stay 0f and the times stay empty.
        if (bloodGlucoseList != null) {
            /** 最大值与最小值 */
            val maxBloodGlucoseDate = bloodGlucoseList?.maxByOrNull { it.data }
            val minBloodGlucoseDate = bloodGlucoseList?.minByOrNull { it.data }

            /** 最大值时间 */
            var maxBloodGlucoseMaxTime = ""
            var maxBloodGlucose = 0f
            // On ties, maxByOrNull and minByOrNull pick the first matching reading in list order.
            maxBloodGlucoseDate?.let {
                maxBloodGlucose = maxBloodGlucoseDate.data
                maxBloodGlucoseMaxTime = DateUtils.getDateStringFromMillis(
                    "HH:mm", java.util.Date(maxBloodGlucoseDate.timestamp.times(1000))
                )
            }
            /** 最小值时间 */
            var minBloodGlucoseTime = ""
            var minBloodGlucose = 0f
            minBloodGlucoseDate?.let {
                minBloodGlucose = minBloodGlucoseDate.data
                minBloodGlucoseTime = DateUtils.getDateStringFromMillis(
                    "HH:mm", java.util.Date(minBloodGlucoseDate.timestamp.times(1000))
                )
            }

            mBind.tvMaxDeep.text = maxBloodGlucose.defaultValue("0.0").toString()
            mBind.tvMinDeep.text = minBloodGlucose.defaultValue("0.0").toString()
            // The average is the sum divided by the count. For example, 5.0, 6.0 and 7.0 give 18.0
            // / 3 = 6.0. An empty list gives 0f and avoids dividing by zero.
            mBind.tvAverageDeep.text =
                (if (bloodGlucoseList!!.isEmpty()) 0f else bloodGlucoseList!!.map { it.data }
                    .toList().sum() / bloodGlucoseList!!.size).defaultValue("0.0").toString()
            mBind.tvMinDeepTime.text = minBloodGlucoseTime
            mBind.tvMaxDeepTime.text = maxBloodGlucoseMaxTime
        } else {
            // Placeholder dashes plus the unit are shown only when the list itself is null.
            mBind.tvMinDeep.text = "--" + ResourceUtils.getString(StringIds.blood_glucose_unit)
            mBind.tvMaxDeep.text = "--" + ResourceUtils.getString(StringIds.blood_glucose_unit)
            mBind.tvAverageDeep.text = "--" + ResourceUtils.getString(StringIds.blood_glucose_unit)
            mBind.tvMinDeepTime.text = "--:--:--"
            mBind.tvMaxDeepTime.text = "--:--:--"
        }

        /**
         * 正式初始化分析数据
         */
        bloodGlucoseAdapter =
            BloodGlucoseAdapter(LayoutIds.item_blood_glucose, bloodGlucoseList!!)

        ("输出bloodGlucoseList" + bloodGlucoseList?.size).logI()
        /** 列表加载动画 */
        bloodGlucoseAdapter.openLoadAnimation(4)
        // This adapter uses the item_blood_glucose row layout and replaces the one initView
        // installed.
        mBind.rvTemp.adapter = bloodGlucoseAdapter
        }
    }

    /**
     * Left empty; this screen does no work in this hook.
     */
    override fun initInfo() {
    }

    override fun initView() {
        /**
         * Init toolbar
         */
        initToolbar(
            mBind.includeToolbar, getString(StringIds.blood_glucose), true
        )

        /**
         * 导入主题颜色
         */
        if (getThemeColor()?.getThemeBackground() != null) {
            val isCustomTheme = ThemeUtils.getInstance().isCustomTheme()
            // The toolbar title and divider are recoloured unless the theme is both named "white"
            // and a custom theme. Either condition failing on its own still lets the recolouring
            // run.
            if (getThemeColor()?.getThemeName() != "white" || !isCustomTheme) {
                val titleColor = getThemeColor()?.getTitle()
                mBind.includeToolbar.titleText.setTextColor(
                    if (titleColor.isNullOrEmpty()) ContextCompat.getColor(
                        this, R.color.white
                    ) else Color.parseColor(titleColor)
                )
                // The divider uses the theme background colour, falling back to white when that
                // colour is empty.
                val dividerColor = getThemeColor()?.getThemeBackground()
                mBind.includeToolbar.divider.setBackgroundColor(
                    if (dividerColor.isNullOrEmpty()) ContextCompat.getColor(
                        this, R.color.white
                    ) else Color.parseColor(dividerColor)
                )
            }
            // In the default theme or night mode, the bar takes the theme background colour.
            // Otherwise it takes the first entry of the theme's status-bar colours.
            if (isDefaultTheme || isNightMode) {
                val backgroundColor = getThemeColor()?.getThemeBackground()
                mBind.dividerBar.setBackgroundColor(
                    if (backgroundColor.isNullOrEmpty()) ContextCompat.getColor(
                        this, R.color.white
                    ) else Color.parseColor(backgroundColor)
                )
            } else {
                val statusBarColor = getThemeColor()?.getThemeUiStatusBar()?.get(0)
                mBind.dividerBar.setBackgroundColor(
                    if (statusBarColor.isNullOrEmpty()) ContextCompat.getColor(
                        this, R.color.white
                    ) else Color.parseColor(statusBarColor)
                )
            }
            /**
             * 切换日期除去图标之外的文本颜色
             * */
            mBind.swDataBloodGlucose.findViewById<ThemeTextView>(ViewIds.tv_date_switch_today)
                .setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            // The date switcher's text views are found by id inside the custom view and given the
            // title colour. The arrow icons are handled separately below.
            mBind.swDataBloodGlucose.findViewById<ThemeTextView>(ViewIds.tv_date_switch_time)
                .setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            /**
             * 统计文本颜色
             */
            mBind.tvWeekAverage.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            // All summary titles, values and times share the theme title colour.
            mBind.tvMaxDeepTitle.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            mBind.tvAverageDeepTitle.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            mBind.tvMinDeepTime.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            mBind.tvMaxDeepTime.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            mBind.tvMinDeep.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            mBind.tvMaxDeep.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            mBind.tvAverageDeep.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
            mBind.tvMinDeepTitle.setTextColor(ColorUtils.hexToColor(getThemeColor()?.getTitle()))
        }
        // The back and previous/next icons are tinted with the subtitle colour when the subtitle
        // is not "" and the theme name is not "white". A null theme model also passes, because
        // null compares unequal to "".
        if (getThemeColor()?.getSubtitle() != "" && !(getThemeColor()?.getThemeName() == "white")) {
            /**
             * 返回图标
             * */
            mBind.includeToolbar.backIcon.setColorFilter(ColorUtils.hexToColor(getThemeColor()?.getSubtitle()))
            /**
             * 上一天图标
             * */
            mBind.swDataBloodGlucose.findViewById<CircleImageView>(ViewIds.img_date_previous)
                .setColorFilter(ColorUtils.hexToColor(getThemeColor()?.getSubtitle()))
            /**
             * 下一天图标
             * */
            mBind.swDataBloodGlucose.findViewById<CircleImageView>(ViewIds.img_date_next)
                .setColorFilter(ColorUtils.hexToColor(getThemeColor()?.getSubtitle()))
        }
        mBind.swDataBloodGlucose.setListener(object : DateSwitchListener() {
            override fun onDateTaken(date: java.util.Date) {
                // Writing the picked day into the intent is what lets initData read it. The
                // current adapter is notified before initData builds its replacement.
                intent.putExtra("TodayDate", date.time)
                bloodGlucoseAdapter.notifyDataSetChanged()
                initData()
            }
        })
        mBind.rvTemp.layoutManager = LinearLayoutManager(this)
        // The initial adapter is bound to the list as it stands at this point, with the item_temp
        // row layout, until initData swaps in its own.
        bloodGlucoseAdapter = BloodGlucoseAdapter(LayoutIds.item_temp, bloodGlucoseList!!)
        bloodGlucoseAdapter.openLoadAnimation(4)
        mBind.rvTemp.adapter = bloodGlucoseAdapter
    }

    override fun onClick(view: View) {}

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with ScopeHolder.createScope in the class header and runs after the base
        // class teardown.
        ScopeHolder.cancelScope(this, null)
    }
}
