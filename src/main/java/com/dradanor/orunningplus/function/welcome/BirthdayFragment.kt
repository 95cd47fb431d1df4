/*
 * Lets the user pick a birthday on three wheel pickers (day, month and year), plus two clickable
 * views that each pass this fragment and an index, 0 or 1, to BirthdayClickListener. initView
 * builds the pickers' lists, configures each wheel and attaches its selection listener, then
 * recolors the views from theme values inherited from BaseFragment. The month and year wheels
 * report to BirthdayWheelListener together with dayList or yearList and a mode index. The day
 * wheel uses a plain ItemSelectedListener. The remaining lifecycle hooks are empty.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentBirthdayBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ItemSelectedListener
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import res.StringIds
import com.dradanor.orunningplus.utils.Logger as AppLogger
import com.dradanor.orunningplus.utils.Logger
import collect.ListUtils


class BirthdayFragment: BaseFragment<FragmentBirthdayBinding>() {

    /**
     * Both fields are read once when the fragment is constructed. enabled later decides whether
     * the theme block forces white text.
     */
    val userInfo: UserInfoModel = AppLogger.userInfo()
    val enabled = Logger.instance().isEnabled()
    /**
     * The month and day defaults are passed straight to setCurrentItem as positions. defaultYear
     * is a calendar year that initView converts to a position.
     */
    var defaultMouth = 1
    var defaultYear = 1996
    val defaultDay = 1

    override fun getLayoutId(): Int {
       return  LayoutIds.fragment_birthday
    }


    override fun initInjector() {

    }

    override fun initView() {
        mBind.c.setOnClickListener(BirthdayClickListener(this,0))
        mBind.b.setOnClickListener(BirthdayClickListener(this,1))

        mBind.e.a.setImageResource(DrawableRes.progress_1_select)
        mBind.e.c.setTextColor(BGGrayColor)
        mBind.e.d.setTextColor(textColor)
        mBind.e.b.setTextColor(BGGrayColor)

        var dayList=ArrayList<String>()
        var yearList=ArrayList<String>()
        // Twelve localized month names in calendar order; the month wheel shows these instead of
        // numbers.
        var mounthList=ListUtils.toList(ResourceUtils.getString(StringIds.longjanuary),
        ResourceUtils.getString(StringIds.longfebruary),
        ResourceUtils.getString(StringIds.longmarch),
        ResourceUtils.getString(StringIds.longapril),
        ResourceUtils.getString(StringIds.longmay),
        ResourceUtils.getString(StringIds.longjune),
        ResourceUtils.getString(StringIds.longjuly),
        ResourceUtils.getString(StringIds.longaugust),
        ResourceUtils.getString(StringIds.longseptember),
        ResourceUtils.getString(StringIds.longoctober),
        ResourceUtils.getString(StringIds.longnovember),
        ResourceUtils.getString(StringIds.longdecember))

        // Day labels "1" through "31" are the same for every month. The month wheel's listener
        // also receives this list.
        var count = 1
        while (count<32) {
            dayList.add(count.toString())
            count++
        }

        // Years run from 1930 to 2018 inclusive, 89 entries, so a year's position is year - 1930.
        count = 1930
        while (count<2019) {
            yearList.add(count.toString())
            count++
        }

        mBind.f.setTextXOffset(10)
        mBind.f.setLineSpacingMultiplier(2.0f)
        mBind.f.setDividerType(MyWheelView.DividerType.FILL)
        mBind.f.setTextColorCenter(iconColor)
        mBind.f.setCurrentItem(defaultDay)
        mBind.f.setAdapter(ArrayWheelAdapter(dayList))
        mBind.f.setOnItemSelectedListener(ItemSelectedListener())




        mBind.h.setTextXOffset(10)
        mBind.h.setLineSpacingMultiplier(2.0f)
        mBind.h.setDividerType(MyWheelView.DividerType.FILL)
        mBind.h.setTextColorCenter(iconColor)
        mBind.h.setCurrentItem(defaultMouth)
        mBind.h.setAdapter(ArrayWheelAdapter(mounthList))
        mBind.h.setOnItemSelectedListener(BirthdayWheelListener(this,dayList,0))

        mBind.g.setTextXOffset(10)
        mBind.g.setLineSpacingMultiplier(2.0f)
        mBind.g.setCyclic(false)
        // This converts the default year to a position: 1996 - 1930 = 66, the index of "1996" in
        // yearList.
        mBind.g.setCurrentItem(defaultYear-1930)
        mBind.g.setDividerType(MyWheelView.DividerType.FILL)
        mBind.g.setTextColorCenter(iconColor)
        mBind.g.setAdapter(ArrayWheelAdapter(yearList))
        mBind.g.setOnItemSelectedListener(BirthdayWheelListener(this,yearList,1))


            // Theming applies only when a navigation background color is configured; otherwise the
            // header colors set above stay.
            if ((navBackColor1 != "")){
                // When enabled is false, the view d takes the first background color, or white
                // when that entry is empty, and all header texts turn white.
                if (!enabled) {

                    mBind.d.setBackgroundColor(
                        if(backGroundColorLists?.get(0)==""||TextUtils.isEmpty(backGroundColorLists?.get(0)))
                            ContextCompat.getColor(AppContext.get(), R.color.white) else
                        Color.parseColor(backGroundColorLists?.get(0)))
                    mBind.d.setTextColor(ContextCompat.getColor(AppContext.get(), ColorIds.white_bg_color))
                    mBind.e.d.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.white))
                    mBind.e.c.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.white))
                    mBind.e.b.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.white))
                }
                // This runs after the block above, so a configured global text color overrides the
                // white text. The root a gets a left-to-right gradient when exactly two background
                // colors are given, and a solid first color otherwise.
                if (getglobalTextColor1()!=""){
                    mBind.d.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                    mBind.e.d.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                    mBind.e.c.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                    mBind.e.b.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                    if (backGroundColorLists!=null&&backGroundColorLists?.size==2){
                        val colors = intArrayOf(
                            ColorUtils.parseColor(backGroundColorLists?.get(0)),
                            ColorUtils.parseColor(backGroundColorLists?.get(1))
                        )
                        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                        mBind.a.background = drawable
                    }else{
                        mBind.a.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                    }

                }
        }

    }

    override fun viewResume() {

    }

    /**
     * Nothing is loaded lazily; all picker data is built synchronously in initView.
     */
    override fun lazyLoadData() {

    }

    companion object {

        const val defaultValue= 0
    }
}
