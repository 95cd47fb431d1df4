/*
 * Shows the user's stored calibration pair, opens a calibration dialog and applies theme colours
 * to the toolbar, labels and background. Two counters drive the dialog. Each Start press
 * increments calibrationStep, and Submit copies that count into calibrationMode, which the next
 * Start passes to the dialog. The user record is read once, when the activity is constructed, so
 * each refresh of the parameter labels reads the same model object.
 */
package com.dradanor.orunningplus.function.ecg

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityCalibrationBinding
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.utils.ColorUtils

import res.StringIds

import com.dradanor.orunningplus.utils.ThemeUtils

import userdata.UserInfoProvider

/**
 * @Description 校准
 */
class CalibrationActivity : BaseActivity<ActivityCalibrationBinding>() {
    /**
     * Both counters start at 0. calibrationStep only ever grows, while calibrationMode changes
     * only on Submit.
     */
    private var calibrationStep = DEFAULT_VALUE
    private var calibrationMode = DEFAULT_VALUE
    private val userInfo: UserInfoModel = UserInfoProvider.getUserInfo()

    // The stored calibration data has the form "par2/par1"
    private fun showCalibrationInfo() {
        // Splitting stored "12/34" gives thr = [12, 34], so parameter 1 shows 34 and parameter 2
        // shows 12. A null record leaves both labels untouched.
        var thr = userInfo.calibrationData()?.split("/")
        if (thr != null) {
            mBind.tvCalibrationParam1.setText(getString(StringIds.jiaozhun_par1)  + ": " + thr[1])
            mBind.tvCalibrationParam2.setText(getString(StringIds.jiaozhun_par2) + ": " +thr[0])

        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId() = LayoutIds.activity_calibration

    override fun initView() {
        mBind.btnStart.setOnClickListener {
            // The step counts presses but does not itself reach the dialog. For example, two
            // presses then Submit set the mode to 2, and the press after that opens the dialog
            // with 2.
            calibrationStep++
            // Start opens the calibration dialog of the submitted mode (0 accuracy, else grade).
            CalibrationDialogClickListener(this, calibrationMode).onClick(it)
            showCalibrationInfo()
        }
        mBind.btnSubmit.setOnClickListener {
            calibrationMode = calibrationStep
            showCalibrationInfo()
        }
        initToolbar(mBind.includeToolbar, getString(StringIds.ecg_calibration), true)
        showCalibrationInfo()
        // Theme colours are applied only when the theme supplies a main text colour. Toolbar
        // colours are skipped just for the default theme named "white", and an empty or null
        // toolbar colour falls back to white.
        if (getThemeColor()?.mainTextColor() != null) {
            val isDefaultTheme = ThemeUtils.getInstance().isDefaultTheme()
            if (getThemeColor()?.themeName() != "white" || !isDefaultTheme) {
                val titleColor = getThemeColor()?.toolbarTextColor()
                mBind.includeToolbar.tvTitle.setTextColor(if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor) else ContextCompat.getColor(this, R.color.white))
                val barColor = getThemeColor()?.toolbarBgColor()
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(if (barColor != "" && !TextUtils.isEmpty(barColor)) Color.parseColor(barColor) else ContextCompat.getColor(this, R.color.white))
            }
            // Labels on this screen use the theme's textColor, not mainTextColor.
            mBind.tvCalibrationParam1.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))
            mBind.tvCalibrationParam2.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))
            mBind.tvTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))
            mBind.tvStepTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))
            mBind.tvStepContent.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))
            mBind.tvTip.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))

            // Exactly two background entries give a left-to-right gradient. Any other count uses
            // the first entry as a solid colour.
            if (getBackGroundColorLists()?.size == 2) {
                val mGradients = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                )
                var mGradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, mGradients
                )
                mBind.backgroundView.setBackground(mGradientDrawable)
            } else {
                mBind.backgroundView.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // With no theme at all, toolbarIconColor() is null, which passes both checks, so the back
        // icon is tinted white.
        if (getThemeColor()?.toolbarIconColor() != "") {
            if (getThemeColor()?.themeName() != "white") {
                val iconColor = getThemeColor()?.toolbarIconColor()
                mBind.includeToolbar.ivBack.setColorFilter(if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor) else ContextCompat.getColor(this, R.color.white))
            }
        }

    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
