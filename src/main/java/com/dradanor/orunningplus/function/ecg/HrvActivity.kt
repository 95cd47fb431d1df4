/*
 * Shows an HRV detail report. A sticky "ECG_DETAIL_DATA" event fills the index texts, sets a
 * progress bar from the HRV value, picks advice text by heart rate and stores the model in
 * ecgModel. On window focus changes, the user's age and the stored HRV are turned into a point on
 * hrvChartView. That point needs the event to have been handled first; without it, the HRV term
 * falls back to 0. Event-bus registration lasts from initView to onDestroy.
 */
package com.dradanor.orunningplus.function.ecg

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.just.agentweb.R
import com.dradanor.db.model.ECGModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityHrvBinding
import com.dradanor.orunningplus.function.dialNewDesign.DialClickDispatcher
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import org.greenrobot.eventbus.Subscribe

import event.EventMessage

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.ThreadMode

class HrvActivity : BaseActivity<ActivityHrvBinding>() {
    /**
     * Set only by onGetEvent and read by onWindowFocusChanged, where null gives an HRV score of 0
     * before clamping.
     */
    var ecgModel: ECGModel? = null

    /**
     * The three proposal lists differ only in their first (health) entry; the other four strings
     * are shared. All strings are read when the activity instance is created.
     */
    val lowHeartRateProposals = arrayOf(
        ResourceUtils.getString(nl.R.string.hrv_help_health_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_fatigue_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_load_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_quality_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_heart_proposal_text1)
    )

    val normalHeartRateProposals = arrayOf(
        ResourceUtils.getString(nl.R.string.hrv_help_health_proposal_text2),
        ResourceUtils.getString(nl.R.string.hrv_help_fatigue_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_load_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_quality_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_heart_proposal_text1)
    )

    val highHeartRateProposals = arrayOf(
        ResourceUtils.getString(nl.R.string.hrv_help_health_proposal_text3),
        ResourceUtils.getString(nl.R.string.hrv_help_fatigue_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_load_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_quality_proposal_text1),
        ResourceUtils.getString(nl.R.string.hrv_help_heart_proposal_text1)
    )

    override fun getLayoutId() = LayoutIds.activity_hrv

    /**
     * Every proposal, including the last, is followed by a blank line. The joined text replaces
     * whatever proposalText held.
     */
    fun showProposals(proposals: Array<String>) {
        val stringBuilder = StringBuilder()
        for (proposal in proposals) {
            stringBuilder.append(proposal).append("\n\n") // 添加一个空行
        }
        mBind.proposalText.text = stringBuilder.toString()
    }

    override fun initData() {

    }

    override fun initInfo() {

    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(nl.R.string.detailed_report), true)
        registerEventBus(this);
        // A blank or missing titleTextColor or titleBarColor falls back to Color.WHITE. The native
        // white theme skips only the toolbar part and still gets the header and text colors below.
        if (getThemeColor()?.textColor != null) {
            val nativeThemeColor = ThemeUtils.isNativeThemeColor()
            if (!(getThemeColor()?.themeName == "white" && nativeThemeColor)) {
                mBind.includeToolbar.titleText.setTextColor(
                    if (getThemeColor()
                            ?.titleTextColor != "" && !TextUtils.isEmpty(
                            getThemeColor()?.titleTextColor
                        )
                    ) {
                        Color.parseColor(getThemeColor()?.titleTextColor)
                    } else {
                        Color.WHITE
                    }
                )
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    if (getThemeColor()
                            ?.titleBarColor != "" && !TextUtils.isEmpty(
                            getThemeColor()?.titleBarColor
                        )
                    ) {
                        Color.parseColor(getThemeColor()?.titleBarColor)
                    } else {
                        Color.WHITE
                    }
                )
            }
            mBind.headerView.setBackgroundColor(ColorUtils.toColor(getThemeColor()?.titleBarColor))
            mBind.hrvValueText.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.fatigueLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.loadLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.heartLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.heartRateLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.qualityLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.healthLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.proposalText.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.loadIndexText.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.qualityIndexText.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.heartIndexText.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.heartRateText.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.hrvProgressBar.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.hrvLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.proposalTitle.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.chartTitle.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.chartAxisLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
        }
        // A missing theme passes both tests and, since the inner isEmpty check then fails, gives a
        // white back icon.
        if (getThemeColor()?.iconColor != "" && getThemeColor()?.themeName != "white") {
            mBind.includeToolbar.backIcon.setColorFilter(
                if (getThemeColor()?.iconColor != "" && !TextUtils.isEmpty(
                        getThemeColor()?.iconColor
                    )
                ) {
                    Color.parseColor(getThemeColor()?.iconColor)
                } else {
                    Color.WHITE
                }
            )
        }

        // The help button is wired to a DialClickDispatcher with code 3; onClick itself handles
        // nothing.
        mBind.helpButton.setOnClickListener(DialClickDispatcher(this, 3))
    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this);
    }

    /**
     * Because the subscription is sticky, a detail event posted before this screen registered is
     * still delivered. POSTING runs it on the poster's thread. Keys other than ECG_DETAIL_DATA are
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(msg: EventMessage) {
        when (msg.key) {
            "ECG_DETAIL_DATA" -> {
                val ecgModel = msg.data as ECGModel

                this.ecgModel = ecgModel

                // Scales HRV so that 155 maps to 100, and the result is truncated to Int. Example:
                // hrv 62 gives 62/155*100 = 40.
                val progress = (ecgModel.hrv.toFloat() / 155) * 100
                mBind.hrvProgressBar.setCurrX(progress.toInt())
                mBind.healthIndexText.text = ecgModel.healthIndex.toString()
                mBind.fatigueIndexText.text = ecgModel.fatigueIndex.toString()
                mBind.loadIndexText.text = ecgModel.loadIndex.toString()
                mBind.qualityIndexText.text = ecgModel.qualityIndex.toString()
                mBind.heartIndexText.text = ecgModel.heartIndex.toString()
                mBind.heartRateText.text = ecgModel.heartRate.toString()
                mBind.hrvValueText.text = ecgModel.hrv.toString()

                val heartRate = ecgModel.heartRate
                // A heart rate up to 70 selects the low list, above 90 the high list, and 71 to 90
                // the normal list. For example, 90 is normal and 91 is high.
                when {
                    heartRate <= 70 -> showProposals(lowHeartRateProposals)
                    heartRate > 90 -> showProposals(highHeartRateProposals)
                    else -> showProposals(normalHeartRateProposals)
                }
            }
        }
    }

    /**
     * Runs on every focus change, gained or lost. Age and scores are computed each time, but the
     * point is drawn only when focus is gained.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val user = DeviceManager.getInstance().userInfo
        // birthday is treated as epoch seconds and widened to Long milliseconds.
        val birthDate = Date(user.birthday * 1000L)
        val calendar = Calendar.getInstance()
        require(!calendar.before(birthDate)) { "The birthDay is before Now.It's unbelievable!" }
        val yearNow = calendar.get(Calendar.YEAR)
        val monthNow = calendar.get(Calendar.MONTH)
        val dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.time = birthDate
        val yearBirth = calendar.get(Calendar.YEAR)
        val monthBirth = calendar.get(Calendar.MONTH)
        val dayOfMonthBirth = calendar.get(Calendar.DAY_OF_MONTH)
        var age = yearNow - yearBirth
        // 今年的生日还没到，减一岁
        if (monthNow <= monthBirth && (monthNow != monthBirth || dayOfMonthNow < dayOfMonthBirth)) {
            // Reached when this year's birthday is still ahead, either a later month or the same
            // month with a later day. Born month 5 day 20 and now month 5 day 10 (zero-based
            // months) turns a year difference of 40 into 39.
            age--
        }
        // Age is shifted down by 15, so age 40 gives 25.
        val finalAge = age - 15
        // HRV is shifted down by 20, so hrv 62 gives 42; with no model the score is 0.
        val ecgScore = (ecgModel?.let { it.hrv.minus(20) } ?: 0)
        // 确保finalAge和ecgScore在指定范围内
        val finalAgeScore = finalAge.coerceIn(5, 48)
        // The age score is clamped to 5..48 and the HRV score to 10..95, so a missing model ends
        // up at 10.
        val finalEcgScore = ecgScore.coerceIn(10, 95)

        // 将5-48范围的值转换为0-100
        val xPoint = (finalAgeScore / 50f) * 100
        // 将10-95范围的值转换为0-100
        val yPoint = (finalEcgScore / 100f) * 100

        // x is the clamped age score times 2, spanning 10 to 96, and y equals the clamped HRV
        // score, spanning 10 to 95. Example: age 40 and hrv 62 give the point (50, 42).
        if (hasFocus) {
            mBind.hrvChartView.setPointCoordinates(xPoint, yPoint)
        }
    }
}
