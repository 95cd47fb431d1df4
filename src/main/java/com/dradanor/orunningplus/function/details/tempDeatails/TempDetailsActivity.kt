/*
 * Shows one day's body temperature screen. initView takes the day from the "TodayDate" extra, sets
 * the toolbar title, attaches a TempAdapter over tempList to the list and a TempListener to the
 * date switcher, then recolors the toolbar, header, summary labels and icons from the theme
 * colors. initData builds a TempDetailPresenter, registers this activity as its view and asks it
 * for currentDate's data, whose max, min and average arrive through setTemperatureTexts. initData
 * reads currentDate, so it gets the intent's day only after initView has run; onDestroy detaches
 * the view again.
 */
package com.dradanor.orunningplus.function.details.tempDeatails

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.just.agentweb.R
import com.dradanor.db.model.TempModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityTempDetailsBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import de.hdodenhof.circleimageview.CircleImageView
import com.dradanor.orunningplus.utils.Logger
import res.StringIds
import temp.detail.TempDetailPresenter
import temp.detail.TempListener
import temp.detail.TempView
import java.util.Date

/**
 * des:   体温
 */
class TempDetailsActivity : BaseActivity<ActivityTempDetailsBinding>(), TempView {


    /**
     * Built in initView with tempList as its data and shared with the RecyclerView.
     */
    lateinit var adapter: TempAdapter
    private val tempList = arrayListOf<TempModel>()
    internal lateinit var mPresenter: TempDetailPresenter

    /**
     * Holds the current time until initView replaces it with the intent's date.
     */
    internal var currentDate = Date()
    /**
     * Both flags are read once at construction and stay fixed for this activity's life; "IS_NIGHT"
     * defaults to false.
     */
    private val isDarkTheme = Logger.themeSettings().isDark
    private val isNight = SpUtils.getBoolean("IS_NIGHT", false)
    @JvmField val pendingList = ArrayList<Any>()

    override fun getLayoutId() = LayoutIds.activity_temp_details

    override fun initView() {
        // Without a "TodayDate" extra the screen opens on the current day.
        currentDate = Date(intent.getLongExtra("TodayDate", Date().time))
        mBind.dateSwitch.setDayTime(currentDate)
        Logger.log(" currDate  $currentDate")
        mBind.includeToolbar.run {
            initToolbar(this, getString(StringIds.body_temperature), true)
        }
        mBind.rvTemp.run {
            layoutManager = LinearLayoutManager(this@TempDetailsActivity)
            // The this@ qualifier is needed because inside run a bare adapter would mean the
            // RecyclerView's own property.
            this@TempDetailsActivity.adapter = TempAdapter(LayoutIds.item_temp, tempList).apply {
                openLoadAnimation(4)
            }
            this.adapter = this@TempDetailsActivity.adapter
        }
        mBind.dateSwitch.setListener(TempListener(this))
        /**
         * support theme
         */
        val themeColor = getThemeColor()
        // All theme coloring in this block is skipped when the theme has no toolbar color.
        if (themeColor?.toolbarColor != null) {
            val isWhite = Logger.themeSettings().isWhite
            // The toolbar is left alone only when the theme is named "white" and the white setting
            // is on together.
            if (themeColor?.themeName != "white" || !isWhite) {
                mBind.includeToolbar.tvTitle.setTextColor(if (themeColor?.titleColor == "" || TextUtils.isEmpty(themeColor?.titleColor)) Color.WHITE else themeColor?.titleColor.let { Color.parseColor(java.lang.String.valueOf(it)) })
                mBind.includeToolbar.toolbarBg.setBackgroundColor(if (themeColor?.toolbarColor == "" || TextUtils.isEmpty(themeColor?.toolbarColor)) Color.WHITE else themeColor?.toolbarColor.let { Color.parseColor(java.lang.String.valueOf(it)) })
            }


            // In dark or night mode the header matches the toolbar color; otherwise it takes the
            // first background color, and an empty value gives white.
            if (isDarkTheme || isNight) {
                mBind.viewTopBg.setBackgroundColor(if (themeColor?.toolbarColor == "" || TextUtils.isEmpty(themeColor?.toolbarColor)) Color.WHITE else themeColor?.toolbarColor.let { Color.parseColor(java.lang.String.valueOf(it)) })
            } else {
                mBind.viewTopBg.setBackgroundColor(if (themeColor?.backgroundColors?.get(0) == "" || TextUtils.isEmpty(themeColor?.backgroundColors?.get(0))) Color.WHITE else themeColor?.backgroundColors?.get(0).let { Color.parseColor(java.lang.String.valueOf(it)) })
            }



            // Labels and values take the primary text color while the units, and the average
            // label, take the secondary one.
            mBind.dateSwitch.findViewById<ThemeTextView>(ViewIds.tv_date_switch_today).setTextColor(ColorUtils.parseThemeColor(themeColor?.titleColor))
            mBind.dateSwitch.findViewById<ThemeTextView>(ViewIds.tv_date_switch_time).setTextColor(ColorUtils.parseThemeColor(themeColor?.titleColor))
            mBind.tvMinLabel.setTextColor(ColorUtils.parseThemeColor(themeColor?.primaryTextColor))
            mBind.tvMinUnit.setTextColor(ColorUtils.parseThemeColor(themeColor?.secondaryTextColor))
            mBind.tvMinTemp.setTextColor(ColorUtils.parseThemeColor(themeColor?.primaryTextColor))
            mBind.tvMaxLabel.setTextColor(ColorUtils.parseThemeColor(themeColor?.primaryTextColor))
            mBind.tvMaxTemp.setTextColor(ColorUtils.parseThemeColor(themeColor?.primaryTextColor))
            mBind.tvMaxUnit.setTextColor(ColorUtils.parseThemeColor(themeColor?.secondaryTextColor))
            mBind.tvAvgLabel.setTextColor(ColorUtils.parseThemeColor(themeColor?.secondaryTextColor))
            mBind.tvAvgTemp.setTextColor(ColorUtils.parseThemeColor(themeColor?.primaryTextColor))
            mBind.tvAvgUnit.setTextColor(ColorUtils.parseThemeColor(themeColor?.secondaryTextColor))

        }

        // Runs even when toolbarColor is null, since it sits outside the block above; it tints the
        // back arrow and both date arrows.
        if (getThemeColor()?.iconColor != "" && getThemeColor()?.themeName != "white") {
            mBind.includeToolbar.ivBack.setColorFilter(ColorUtils.parseThemeColor(themeColor?.iconColor))
            mBind.dateSwitch.findViewById<CircleImageView>(ViewIds.img_date_previous)
                .setColorFilter(ColorUtils.parseThemeColor(themeColor?.iconColor))
            mBind.dateSwitch.findViewById<CircleImageView>(ViewIds.img_date_next)
                .setColorFilter(ColorUtils.parseThemeColor(themeColor?.iconColor))
        }



    }

    override fun initInfo() {
    }

    override fun initData() {
        // The view is attached before showTempData so the presenter has somewhere to deliver the
        // results.
        mPresenter = TempDetailPresenter().also {
            it.view = this
        }
        mPresenter.showTempData(currentDate)

    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // mPresenter is lateinit, so reading it before initData assigned it would throw; the check
        // avoids that, and clearing view drops the presenter's reference to this activity.
        if (::mPresenter.isInitialized) {
            mPresenter.view = null
        }
    }

    /**
     * Receives ready-formatted strings and only copies them into the summary views; the average
     * has no unit view of its own, and a null unit shows as empty text.
     */
    override fun setTemperatureTexts(
        maxTemp: String,
        maxTempUnit: String?,
        minTemp: String,
        minTempUnit: String?,
        avgTemp: String
    ) {
        mBind.tvMaxTemp.text = maxTemp
        mBind.tvMaxUnit.text = maxTempUnit
        mBind.tvMinTemp.text = minTemp
        mBind.tvMinUnit.text = minTempUnit
        mBind.tvAvgTemp.text = avgTemp


    }
}
