/*
 * Shows one day's blood oxygen reading. The screen takes the day from the launching intent and
 * hands it to a BloodOxygenQuery presenter that holds this activity as its view. The two returned
 * percentages are written into the header. initView also configures the bar chart's axes and tints
 * the toolbar, date switcher, labels and header from themeColor. onDestroy clears the presenter's
 * back-reference so it no longer points at a finished activity.
 */
package com.dradanor.osportplus.function.bloodoxygen

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import com.just.agentweb.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityBloodOxygenBinding
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.function.main.todaySpecific.ChartAxisFormatter
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.them.ThemeTextView

import de.hdodenhof.circleimageview.CircleImageView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

import bloodoxygen.BloodOxygenQuery
import bloodoxygen.BloodOxygenView

import dateswitch.BloodOxygenDateListener

import com.dradanor.orunningplus.utils.ThemeUtils

import res.StringIds

import java.util.Date

class BloodOxygenActivity : BaseActivity<ActivityBloodOxygenBinding>(), BloodOxygenView {
    /**
     * This is lateinit, so onDestroy checks isInitialized before touching it, in case initData
     * never ran.
     */
    lateinit var mPresenter: BloodOxygenQuery
    /**
     * Starts as the current time and is replaced by initView with the intent's date. initData
     * queries whatever value it holds when it runs.
     */
    var selectedDate = Date()

    /**
     * Both numbers gain a percent sign, so 97 and 95 show as 97% and 95%.
     */
    fun setOxygenValue(oxygen: Int,id: Int) {
        mBind.tvPrimaryValue.text = "$oxygen%"
        mBind.tvSecondaryValue.text = "$id%"
    }

    override fun getLayoutId() = LayoutIds.activity_blood_oxygen

    override fun initData() {
        // The presenter gets this activity as its view before query is called, so results have
        // somewhere to go.
        mPresenter = BloodOxygenQuery().also { it.view = this }
        mPresenter.query(selectedDate)
    }

    override fun initInfo() {
    }

    override fun initView() {
        // The TodayDate extra is epoch milliseconds. Without it, the current time is used.
        selectedDate = Date(intent.getLongExtra("TodayDate", Date().time))
        mBind.dateSwitch.setDayTime(selectedDate)
        initToolbar(mBind.includeToolbar, getString(StringIds.str_main_sp02), true)

        mBind.dateSwitch.setListener(BloodOxygenDateListener(this))

        mBind.barChart?.apply {
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false
            setMaxVisibleValueCount(24)
            setPinchZoom(false)
            setDrawGridBackground(false)
            val axisX = xAxis
            axisX.position = XAxis.XAxisPosition.BOTTOM
            axisX.setDrawGridLines(false)
            axisX.granularity = 1f
            // With granularity 1, bars sit on whole indices. Starting at -0.5 leaves half a unit
            // of room to the left of index 0.
            axisX.axisMinimum = -0.5f
            axisX.axisMaximum = 144.0f
            axisX.labelCount = 5
            axisX.valueFormatter = ChartAxisFormatter(2)
            // Axis colours change only when the theme supplies a value colour. An empty string
            // falls back to white.
            if(themeColor?.valueColor() != null){
                val axisColor = themeColor?.valueColor()
                // Color.parseColor throws IllegalArgumentException for a non-empty string it
                // cannot parse.
                axisX.textColor = if (axisColor != "" && !TextUtils.isEmpty(axisColor)) Color.parseColor(axisColor!!) else Color.WHITE
                axisX.axisLineColor = if (axisColor != "" && !TextUtils.isEmpty(axisColor)) Color.parseColor(axisColor!!) else Color.WHITE
            }


            val leftAxis = axisLeft
            // The later labelCount = 5 replaces this count of 10, so the axis shows five labels.
            leftAxis.setLabelCount(10, false)
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            leftAxis.spaceTop = 10.0f
            // With a range of -30 to 0, values outside that span fall off the visible part of the
            // axis.
            leftAxis.axisMinimum = -30.0f
            leftAxis.labelCount = 5
            leftAxis.axisMaximum = 0.0f
            leftAxis.enableGridDashedLine(5.0f, 5.0f, 0f)
            leftAxis.valueFormatter = ChartAxisFormatter(3)
            // Without a theme value colour, the left axis keeps the chart's default colours.
            if(themeColor?.valueColor() != null){
                leftAxis.textColor = ColorUtils.parseColor(themeColor?.valueColor())
                leftAxis.axisLineColor = ColorUtils.parseColor(themeColor?.valueColor())
                leftAxis.gridColor = ColorUtils.parseColor(themeColor?.valueColor())
            }

            axisRight.isEnabled = false
            legend.isEnabled = false
        }
        // Everything in this block runs only when the theme defines a title bar colour.
        if(themeColor?.titleBarColor() != null){
            val nightMode = ThemeUtils.Ins().nightMode1()
            // Title and bar colours are skipped only for the white theme in night mode. An empty
            // title or bar colour falls back to white.
            if(themeColor?.themeName()!="white" || !nightMode) {
                val titleColor = themeColor?.titleColor()
                mBind.includeToolbar.tvTitle.setTextColor(if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor!!) else Color.WHITE)
                val barColor = themeColor?.titleBarColor()
                mBind.includeToolbar.toolbarBg.setBackgroundColor(if (barColor != "" && !TextUtils.isEmpty(barColor)) Color.parseColor(barColor!!) else Color.WHITE)
            }
            mBind.dateSwitch.findViewById<ThemeTextView>(ViewIds.tv_date_switch_today)
                .setTextColor(ColorUtils.parseColor(themeColor?.titleColor()))

            mBind.dateSwitch.findViewById<ThemeTextView>(ViewIds.tv_date_switch_time)
                .setTextColor(ColorUtils.parseColor(themeColor?.titleColor()))

            mBind.tvSecondaryTitle.setTextColor(ColorUtils.parseColor(themeColor?.labelColor()))
            mBind.tvSecondaryHint.setTextColor(ColorUtils.parseColor(themeColor?.labelColor()))
            mBind.tvSecondaryValue.setTextColor(ColorUtils.parseColor(themeColor?.valueColor()))
            mBind.tvPrimaryTitle.setTextColor(ColorUtils.parseColor(themeColor?.labelColor()))
            mBind.tvPrimaryHint.setTextColor(ColorUtils.parseColor(themeColor?.labelColor()))
            mBind.tvPrimaryValue.setTextColor(ColorUtils.parseColor(themeColor?.valueColor()))

            // Exactly two background colours give a left-to-right gradient. Any other count uses
            // the first entry as a solid colour.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                val colors = intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                ) //分别为开始颜色，结束颜色
                val bg = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.bgHeader.background = bg
            } else {
                mBind.bgHeader.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }


        }
        // A null themeColor also passes this test, since null differs from the empty string.
        if(themeColor?.iconColor() != "") {
            // Icons are left untinted on the white theme.
            if (themeColor?.themeName() != "white") {
                mBind.includeToolbar.imgBack.setColorFilter(ColorUtils.parseColor(themeColor?.iconColor()))
                mBind.dateSwitch.findViewById<CircleImageView>(ViewIds.img_date_previous).setColorFilter(ColorUtils.parseColor(themeColor?.iconColor()))
                mBind.dateSwitch.findViewById<CircleImageView>(ViewIds.img_date_next).setColorFilter(ColorUtils.parseColor(themeColor?.iconColor()))
            }
        }
    }

    /**
     * Clicks are ignored on this screen.
     */
    override fun onClick(v: View) = Unit

    override fun onDestroy() {
        super.onDestroy()
        if (::mPresenter.isInitialized) mPresenter.view = null
    }

}
