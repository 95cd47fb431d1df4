/*
 * Lets the user choose how many days a period lasts with minus and plus buttons during the women's
 * health setup, then move on with or without saving it. initView applies the same theme rules as
 * the cycle-length screen and registers this fragment as the click listener for all five controls.
 * onClick routes by view id: back goes to the previous page, and two forward controls go to the
 * next page. Only one of those forward controls also starts a database write. periodDays holds the
 * chosen value between clicks and stays within 2 to 8 because the button that would leave that
 * range is disabled.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentPhysiologyMenstrualLongBinding
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.ColorUtils
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import res.StringIds

/**
 * 月经天数
 */
class PhysiologyMenstrualLongFragment : BaseFragment<FragmentPhysiologyMenstrualLongBinding>(), View.OnClickListener  {

    /**
     * This value is fetched from the manager on first read, not when the fragment is created.
     */
    val menstruation by lazy { Logger.getManager().getMenstruation() }
    /**
     * Starts at 5 days, inside the 2 to 8 range that onClick keeps.
     */
    var periodDays: Int? =5


    override fun getLayoutId(): Int {
        return LayoutIds.fragment_physiology_menstrual_long
    }


    override fun initInjector() {

    }


    @SuppressLint("ResourceAsColor")
    override fun initView() {
        val showType = ColorUtils.getPlatform(ResourceUtils.getContext())
        // Skipped entirely when no global text color is set, which leaves layout colors in place;
        // whenever theming runs, the know-your-period text is always black.
        if (getglobalTextColor1() != "") {
            mBind.tvHeading.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvSubheading.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMenstrualCycleKnowLong.setTextColor(ResourceUtils.getColor(R.color.black))
            mBind.tvPeriodDays.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvDaysLabel.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            // On the white theme of the compared platform package, the title bar becomes black
            // with white text instead of the nav colors.
            if (getThemeColor()?.getThemeName()=="white"&&showType== "com.dradanor.crivitwatch")
            {
                mBind.titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.black))
                mBind.tvTitle.setTextColor(ResourceUtils.getColor(R.color.white))
            }
            else{
                mBind.tvTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.titleBar.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            }

            // Two colors become a left-to-right gradient; otherwise the first color fills the
            // background.
            if (getBackGroundColorLists()?.size == 2) {
                val gradientColors = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1)),
                )

                // 创建渐变
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, // 渐变方向
                    gradientColors
                )
                mBind.layoutBackground.background = gradientDrawable
            } else {
                mBind.layoutBackground.setBackgroundColor(
                    ColorUtils.parseColor(
                        getBackGroundColorLists()?.get(
                            0
                        )
                    )
                )
            }
        }



        if (getnavImageColor1()!=""){
            mBind.ivMenstrualCycleLongBack.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
        }

        // Comes after the nav image tint, so the white filter wins on this platform.
        if (showType== "com.dradanor.crivitwatch")
        {
            mBind.ivMenstrualCycleLongBack.setColorFilter(ResourceUtils.getColor(R.color.white))

        }
        Logger.log("usernameFragment  init ");
        mBind.tvTitle.text = ResourceUtils.getString(StringIds.settings_womensHealth)
        mBind.ivMenstrualCycleLongBack.setOnClickListener(this)
        mBind.ivMenstrualCyclePreviousLong.setOnClickListener(this)
        mBind.tvMenstrualCycleKnowLong.setOnClickListener(this)
        mBind.ivMenstrualLongOpen.setOnClickListener(this)
        mBind.ivMenstrualLong.setOnClickListener(this)


    }

    override fun lazyLoadData() {

       

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.iv_menstrual_cycle_long_back ->
            {
               showWelecomPrevious2()
            }
            // Advances first, then hands the database a save callback built from this fragment;
            // the know-your-period text advances without writing.
            ViewIds.iv_menstrual_cycle_previous_long ->
            {
                showWelecomNext2()
                DatabaseHolder.db.writeBlocking(LongSaveUserCallback(this))
                Logger.log("bt_skipsaveuser  next");
            }
            ViewIds.tv_menstrual_cycle_Know_long ->
            {
                showWelecomNext2()
                Logger.log("iv_menstrual_cycle_Know  next");
            }
            ViewIds.iv_menstrual_long ->
            {

                // Example: starting from 5, three taps reach 2 and disable minus; one plus then
                // gives 3 and re-enables minus. A null value stays null.
                periodDays= periodDays?.minus(1)
                mBind.tvPeriodDays.text = periodDays.toString()
                if (periodDays==2)
                {
                    mBind.ivMenstrualLong.isEnabled=false
                }
                mBind.ivMenstrualLongOpen.isEnabled=true


            }
            // Mirrors the minus step: reaching 8 disables plus, and any plus tap re-enables minus.
            ViewIds.iv_menstrual_long_open ->
            {
                periodDays=periodDays?.plus(1)
                mBind.tvPeriodDays.text = periodDays.toString()
                if (periodDays==8)
                {
                    mBind.ivMenstrualLongOpen.isEnabled=false
                }
                mBind.ivMenstrualLong.isEnabled=true
            }


        }

    }

    override fun viewResume() {

    }
}
