/*
 * Shows a detailed ECG report: heart rate, intervals, HRV, blood pressure, a progress level and
 * the waveform chart, all filled from an ECGModel carried by a sticky event. initView sets up the
 * toolbar, registers with the event bus, then applies theme colours. Because the subscription is
 * sticky, an event already posted is delivered as soon as registration happens, and any later one
 * replaces the shown values. onDestroy unregisters, and the confirm button closes the screen.
 */
package com.dradanor.orunningplus.function.ecg

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.db.model.ECGModel
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityEcgDetailsBinding
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.utils.ColorUtils

import event.EventMessage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import res.StringIds

import com.dradanor.orunningplus.utils.ThemeUtils

@Suppress("DEPRECATION")
class EcgDetailsActivity : BaseActivity<ActivityEcgDetailsBinding>() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }


    override fun getLayoutId() = LayoutIds.activity_ecg_details

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.detailed_report), true)
        // Registering here means a stored sticky event is handled inside this call, before the
        // theme colours below are set. The handler only writes text and chart data, so the
        // colouring that follows does not overwrite it.
        registerEventBus(this)
        // Theme colouring runs only when a main text colour exists. Toolbar colours are skipped
        // only for the default theme named "white", and empty or null toolbar colours fall back to
        // white.
        if (getThemeColor()?.mainTextColor() != null) {
            val isDefaultTheme = ThemeUtils.getInstance().isDefaultTheme()
            if (getThemeColor()?.themeName() != "white" || !isDefaultTheme) {
                val titleColor = getThemeColor()?.toolbarTextColor()
                mBind.includeToolbar.tvTitle.setTextColor(if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor) else ContextCompat.getColor(this, R.color.white))
                val barColor = getThemeColor()?.toolbarBgColor()
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(if (barColor != "" && !TextUtils.isEmpty(barColor)) Color.parseColor(barColor) else ContextCompat.getColor(this, R.color.white))
            }
                // Every label and value here uses mainTextColor. tvDiastolicValue and tvHrvValue
                // are not recoloured in this block.
                mBind.tvResultTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvResultContent.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvHeartRateTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvRhythmTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvHrvTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvQtTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvEcgStatus.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvHeartRateValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvQrsTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvQrsValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvQtValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvPrValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvHrvResult.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvPressureValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvHrvResult.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.levelProgress.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvPrTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvLevelTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvTipContent.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                mBind.tvPressureTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainTextColor()))
                // Two background colours make a left-to-right gradient; any other count fills the
                // view with the first colour.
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
        // If getThemeColor() is null, the icon colour is null, which passes both checks and tints
        // the back arrow white.
        if (getThemeColor()?.toolbarIconColor() != "") {
            if (getThemeColor()?.themeName() != "white") {
                val iconColor = getThemeColor()?.toolbarIconColor()
                mBind.includeToolbar.ivBack.setColorFilter(if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor) else ContextCompat.getColor(this, R.color.white))
            }
        }

        mBind.btnConfirm.setOnClickListener { finish() }

    }



    override fun initData() {

    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    /**
     * Unregistering stops further events from reaching the views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    /**
     * POSTING runs the handler on whichever thread posts the event. Only events keyed
     * "ECG_DETAIL_DATA" are used, and their data must be an ECGModel for the cast to succeed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {
        if (event.key == "ECG_DETAIL_DATA") {
            val model = event.data as ECGModel
            // Heart rate scaled against 155 as the full progress range
            var value= (model.heartRate().toFloat()/155*100)
            mBind.levelProgress.setCurrX(value.toInt())
            mBind.tvDiastolicValue.setText(model.diastolicPressure().toString())
            mBind.tvHrvValue.setText(model.hrv().toString())
            mBind.tvQrsValue.setText(model.qrsInterval().toString())
            mBind.tvQtValue.text =model.qtInterval().toString()
            mBind.tvPrValue.setText( model.prInterval().toString())
            mBind.tvHeartRateValue.setText( model.heartRate().toString())

            mBind.tvHrvResult.text = model.hrv().toString()
            // Pressure is shown as systolic/diastolic, for example 120/80.
            mBind.tvPressureValue.text= model.systolicPressure().toString() + "/" + model.diastolicPressure().toString()
            mBind.ecgChart.setData(model.ecgData(),1)

            // The rhythm row gets its click handler only once data arrives, and that handler
            // passes this model to RhythmDetailActivity. A later event replaces the handler with
            // one for the newer model.
            mBind.layoutRhythm.setOnClickListener{
                RhythmDetailActivity.startUp(it.context, model)
            }

        }

    }

}
