/*
 * Lets the user pick metric or imperial distance units and Celsius or Fahrenheit temperature,
 * shows the current choice, and colours the screen from the theme. initView sets up the toolbar
 * and calls both refresh methods. It then wires the four rows to UnitClickListener and applies
 * theme colours when present. Each refresh method reads a saved int from SpUtils, where 0 is the
 * default and any other value picks the alternative. It toggles the checked and unchecked
 * indicator views, runs blocking database updates on the user info, and then posts an EventBus
 * event and notifies the AppManager listener. Because initView calls both refresh methods, just
 * opening the screen repeats the database writes and notifications.
 */
package com.dradanor.orunningplus.function.unit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityUnitSetBinding
import com.dradanor.orunningplus.function.worldClock.WorldClockWriteBlock
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import database.DatabaseHolder
import events.EventPoster
import res.StringIds
import org.greenrobot.eventbus.EventBus
import com.dradanor.orunningplus.function.unit.MetricUnitUpdate
import com.dradanor.orunningplus.function.unit.ImperialUnitUpdate
import com.dradanor.orunningplus.function.unit.CelsiusUpdate
import com.dradanor.orunningplus.function.unit.FahrenheitUpdate
import com.dradanor.orunningplus.function.unit.UnitClickListener

class UnitSetActivity : BaseActivity<ActivityUnitSetBinding>() {

    override fun getLayoutId(): Int {
        return LayoutIds.activity_unit_set
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(
            mBind.includeToolbar,
            getString(StringIds.profile_unit),
            true
        )

        //公制还是英制
        refreshMetricUnit()
        //摄氏度还是华氏度
        refreshTempUnit()

        // The integers 0 to 3 tell the shared UnitClickListener which row was tapped, in the order
        // metric, imperial, Celsius, Fahrenheit.
        mBind.llMetric.setOnClickListener(UnitClickListener(this, 0))
        mBind.llImperial.setOnClickListener(UnitClickListener(this, 1))
        mBind.llCelsius.setOnClickListener(UnitClickListener(this, 2))
        mBind.llFahrenheit.setOnClickListener(UnitClickListener(this, 3))

        // Theme colours are applied only when the theme defines a text colour; otherwise the
        // layout's own colours stay.
        if (themeColor?.textColor != null) {
            val whiteStyle = ThemeUtils.instance.isWhiteStyle()
            // The toolbar is recoloured unless both the theme name is "white" and ThemeUtils
            // reports white style.
            if (themeColor?.themeName != "white" || !whiteStyle) {
                //标题栏文字颜色
                val titleColor = themeColor?.titleColor
                // A null or empty colour string falls back to the white colour resource; a
                // non-empty string goes to Color.parseColor, which throws IllegalArgumentException
                // if it cannot parse it.
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
                //标题栏背景颜色
                val toolbarColor = themeColor?.toolbarColor
                mBind.includeToolbar.toolbarLayout.setBackgroundColor(
                    if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(toolbarColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
            }
            //item栏文字
            mBind.tvUnitTitle.setTextColor(ColorUtils.getColor(themeColor?.textColor))
            mBind.tvMetric.setTextColor(ColorUtils.getColor(themeColor?.textColor))
            //item栏文字
            mBind.tvImperial.setTextColor(ColorUtils.getColor(themeColor?.textColor))
            mBind.tvTempTitle.setTextColor(ColorUtils.getColor(themeColor?.textColor))
            //item栏文字
            mBind.tvCelsius.setTextColor(ColorUtils.getColor(themeColor?.textColor))
            mBind.tvFahrenheit.setTextColor(ColorUtils.getColor(themeColor?.textColor))

            // The section headers take the divider colour, or "#96a2b0" when the theme gives none.
            mBind.tvUnitTitle.setBackgroundColor(ColorUtils.getColor(themeColor?.dividerColor ?: "#96a2b0"))
            mBind.tvTempTitle.setBackgroundColor(ColorUtils.getColor(themeColor?.dividerColor ?: "#96a2b0"))
            //设置渐变色 参数:渐变起始位置
            if (backGroundColorLists?.size == 2) {
                val colors = IntArray(2)
                colors[0] = ColorUtils.getColor(backGroundColorLists?.get(0))
                colors[1] = ColorUtils.getColor(backGroundColorLists?.get(1))


                GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
                    mBind.layoutBackground.background = this
                }
            }else{
                mBind.layoutBackground.setBackgroundColor(ColorUtils.getColor(backGroundColorLists?.get(0)))
            }
        }
        //标题栏图标颜色
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                val iconColor = themeColor?.iconColor
                mBind.includeToolbar.ivBack.setColorFilter(
                    if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
            }
        }
    }

    
    override fun onClick(v: View) {
    }

    /**
     * 公制 OR 英制
     */
    fun refreshMetricUnit() {
        //公制 OR 英制
        val support = SpUtils.getInt("CURR_UNIT", 0)

        // Each row shows exactly one of its checked or unchecked views, so the two branches are
        // mirror images.
        if (support == 0) {
            mBind.metricChecked.visibility = View.VISIBLE
            mBind.imperialChecked.visibility = View.GONE
            mBind.metricUnchecked.visibility = View.GONE
            mBind.imperialUnchecked.visibility = View.VISIBLE

            // The user info is loaded and cast to UserInfoModel, and then updated, both as
            // blocking calls. This means the stored unit has changed before the event below is
            // posted.
            val setUnit = DatabaseHolder.db.writeBlocking(WorldClockWriteBlock.getUserInfoOrDefault) as UserInfoModel
            DatabaseHolder.db.writeBlocking(MetricUnitUpdate(setUnit))
        } else {
            mBind.metricChecked.visibility = View.GONE
            mBind.imperialChecked.visibility = View.VISIBLE
            mBind.metricUnchecked.visibility = View.VISIBLE
            mBind.imperialUnchecked.visibility = View.GONE
            val setUnit = DatabaseHolder.db.writeBlocking(WorldClockWriteBlock.getUserInfoOrDefault) as UserInfoModel
            DatabaseHolder.db.writeBlocking(ImperialUnitUpdate(setUnit))
        }
        //发送单位变更事件
        EventPoster.post(
            "event_change_unit",
            EventBus.getDefault()
        )
        //通知监听者
        val appManager = AppManager.instance
        // The preference is read again after the database writes; with the default 0, listeners
        // receive true.
        val isMetric = SpUtils.getInt("CURR_UNIT", 0) == 0
        // A null listener means no one is notified.
        appManager.listener?.onMetricUnitChange(isMetric)
    }

    /**
     * 摄氏度 OR 华氏度
     */
    fun refreshTempUnit() {
        // "CURR_UNIT_TEMP" works the same way: 0 or unset means Celsius, and any other value, such
        // as 1, takes the Fahrenheit branch.
        val support = SpUtils.getInt("CURR_UNIT_TEMP", 0)

        if (support == 0) {
            mBind.celsiusChecked.visibility = View.VISIBLE
            mBind.fahrenheitChecked.visibility = View.GONE
            mBind.celsiusUnchecked.visibility = View.GONE
            mBind.fahrenheitUnchecked.visibility = View.VISIBLE
            // This follows the same blocking load-then-update order as the distance units, so
            // subscribers see the new temperature unit.
            val setUnit = DatabaseHolder.db.writeBlocking(WorldClockWriteBlock.getUserInfoOrDefault) as UserInfoModel
            DatabaseHolder.db.writeBlocking(CelsiusUpdate(setUnit))
        } else {
            mBind.celsiusChecked.visibility = View.GONE
            mBind.fahrenheitChecked.visibility = View.VISIBLE
            mBind.celsiusUnchecked.visibility = View.VISIBLE
            mBind.fahrenheitUnchecked.visibility = View.GONE

            val setUnit = DatabaseHolder.db.writeBlocking(WorldClockWriteBlock.getUserInfoOrDefault) as UserInfoModel
            DatabaseHolder.db.writeBlocking(FahrenheitUpdate(setUnit))
        }
        //发送温度单位变更事件
        EventPoster.post("event_change_unit_temperature", EventBus.getDefault())

        val appManager = AppManager.instance
        val isCelsius = SpUtils.getInt("CURR_UNIT_TEMP", 0) == 0
        // The listener receives true for Celsius and false for any nonzero stored value.
        appManager.listener?.onTempChange(isCelsius)
    }


}
