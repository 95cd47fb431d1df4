/*
 * Shows the distance-goal step of the welcome flow. It pairs a wheel of distances from 1.0 to 30.0
 * in steps of 0.5 with a second wheel holding the kmdistanceunit and imdistanceunit strings, plus
 * next and skip buttons. Taps go to DistanceClickListener, and each wheel reports to its own
 * DistanceSelectListener, built from this fragment and the distance list. Once both wheels are
 * configured, initView applies the same optional theme sequence as the other goal screens:
 * dark-theme defaults, then a global text color and a solid or gradient background that override
 * them.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentDistanceBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView

import com.dradanor.orunningplus.utils.Logger as AppLogger

import com.dradanor.orunningplus.utils.Logger

import res.StringIds

/**
 * Describe:  距离目标
 */
class GoalsDistanceFragment : BaseFragment<FragmentDistanceBinding>() {
    /**
     * Evaluated once at construction; initView uses this stored value instead of asking the theme
     * manager again.
     */
    val isLightTheme = Logger.getThemeManager().isLightTheme()

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun getLayoutId() = LayoutIds.fragment_distance
    override fun initInjector() {
    }

    val userInfo = AppLogger.getUserInfo()
    /**
     * Starting distance goal; it equals the value at row 8 chosen below, though initView never
     * reads it.
     */
    var defaultGoal = 5f
    override fun initView() {
        mBind.progressLayout.ivProgress.setImageResource(DrawableRes.progress_2_select)
        mBind.progressLayout.tvStepTwo.setTextColor(getTextColor())
        mBind.progressLayout.tvStepThree.setTextColor(getBGGrayColor())
        mBind.progressLayout.tvStepOne.setTextColor(getBGGrayColor())
        Logger.log("-------------------------   distance")

        // Next reports type 0 and skip reports type 1, the same mapping as the calorie screen.
        mBind.btnNext.setOnClickListener(DistanceClickListener(this, 0))
        mBind.btnSkip.setOnClickListener(DistanceClickListener(this, 1))
        val data = ArrayList<String>()
        // The steps 10, 15, …, 300 give 59 rows, each divided by 10: 10 becomes "1.0", 15 becomes
        // "1.5" and 300 becomes "30.0".
        for (index in 10..300 step 5) {
            data.add((1.0f * index / 10.0f).toString())
        }

        val unitData =
            listOf(
                AppContext.getContext().resources.getString(StringIds.kmdistanceunit),
                AppContext.getContext().resources.getString(StringIds.imdistanceunit)
            )
        mBind.wheelDistance.setTextXOffset(10)
        mBind.wheelDistance.setLineSpacingMultiplier(2.0f)
        mBind.wheelDistance.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelDistance.setTextColorCenter(getIconColor())
        // Row 8 is index 10 + 8 * 5 = 50, shown as "5.0", which matches defaultGoal.
        mBind.wheelDistance.currentItem = 8
        mBind.wheelDistance.adapter = ArrayWheelAdapter(data)
        mBind.wheelDistance.setOnItemSelectedListener(DistanceSelectListener(this, data))

        mBind.wheelUnit.setTextXOffset(10)
        mBind.wheelUnit.setLineSpacingMultiplier(2.0f)
        mBind.wheelUnit.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelUnit.setTextColorCenter(getIconColor())
        // Wrap-around is turned off so each of the two unit entries appears only once on the
        // wheel.
        mBind.wheelUnit.setCyclic(false)
        mBind.wheelUnit.adapter = ArrayWheelAdapter(unitData)
        // The arguments come in the reverse order of the distance wheel's listener, which selects
        // a different DistanceSelectListener constructor for the unit wheel.
        mBind.wheelUnit.setOnItemSelectedListener(DistanceSelectListener(data, this))

        // An empty navigation color ends setup here, so none of the theme colors below are
        // applied.
        if (getNavBackColor1() == "") return
        if (!isLightTheme) {
            // Uses the first configured color, falling back to white when the list is null or its
            // first entry is empty.
            val navBackColor =
                if (backGroundColorLists != null && !TextUtils.isEmpty(backGroundColorLists!![0])) Color.parseColor(
                    backGroundColorLists!![0]
                ) else ContextCompat.getColor(
                    AppContext.getContext(),
                    R.color.white
                )
            mBind.rootLayout.setBackgroundColor(navBackColor)
            //内容颜色管控
            mBind.tvTitle.setTextColor(ContextCompat.getColor(
                AppContext.getContext(),
                ColorIds.white_bg_color
            ))

            //内容小字颜色管控
            mBind.progressLayout.tvStepThree.setTextColor(ContextCompat.getColor(
                AppContext.getContext(),
                R.color.white
            ))
            //内容小字颜色管控
            mBind.progressLayout.tvStepTwo.setTextColor(ContextCompat.getColor(
                AppContext.getContext(),
                R.color.white
            ))
            mBind.progressLayout.tvStepOne.setTextColor(ContextCompat.getColor(
                AppContext.getContext(),
                R.color.white
            ))


        }
        // With no global text color the dark-theme colors stay; otherwise the title and all three
        // step labels take this one color.
        if (getglobalTextColor1() == "") return
        mBind.tvTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepThree.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepTwo.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepOne.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

        // Two colors produce a horizontal gradient; any other count uses the first entry as a
        // solid color.
        if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
            val colors = intArrayOf(
                ColorUtils.parseColor(
                    backGroundColorLists!![0]
                ),
                ColorUtils.parseColor(
                    backGroundColorLists!![1]
                )
            )
            // 创建一个水平渐变的 GradientDrawable 对象
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                colors
            )
            mBind.rootLayout.background = gradientDrawable
        } else {
            mBind.rootLayout.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
        }
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }

}
