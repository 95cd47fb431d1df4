/*
 * Lets the user pick the start date of the last period on three wheels and saves it before moving
 * on. initView sets theme colors the same way as the first setup page, seeds selectedDay,
 * selectedMonth and selectedYear with today's date, and builds the day, month and year wheels from
 * them. Each wheel gets a WheelItemSelectedListener and a WheelTouchListener, tagged 0, 1 or 2 for
 * day, month or year, and both are given this fragment. On next, the chosen fields are parsed into
 * a Date. A date before now is written to the database and the shared menstruation model is saved
 * before showWelecomNext2 runs; a later date only shows a toast.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.MenstruationModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentAboutPhysiologicalCycleLastBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import res.StringIds
import java.text.SimpleDateFormat
import java.util.Date

class PhysiologicalCycleLastFragment : BaseFragment<FragmentAboutPhysiologicalCycleLastBinding>(),
    View.OnClickListener {
    /**
     * onClick builds the saved date from these three fields; the month is 1-based, as the wheel
     * indices below subtract 1 from it.
     */
    var selectedYear = 2022
    var selectedMonth = 6
    var selectedDay = 1


    /**
     * Read once when first used, so it is the record the earlier steps stored. It is written back
     * on confirm, after the transaction has been given the chosen date.
     */
    val menstruationModel: MenstruationModel by lazy {
        DeviceManager.getInstance().getMenstruationModel() }


    override fun getLayoutId(): Int {
        return LayoutIds.fragment_about_physiological_cycle_last
    }

    override fun initView() {

        // Today's date replaces the field defaults, so the defaults matter only until initView
        // runs.
        selectedYear = DateUtils.getYear(Date())
        selectedMonth = DateUtils.getMonth(Date())
        selectedDay = DateUtils.getDayOfMonth(Date())

        val stringId = ResourceStrings.getAppPackageName(
            OSportApplication,
            ColorUtils
        )

        // Theme colors apply only when a global text color is set; the crivitwatch white theme
        // gets a black nav bar and a white title, and two background colors form a gradient.
        if (getglobalTextColor1() != "") {
            mBind.primaryText.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.grayText.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            if (getThemeColor()?.themeName == "white" && stringId == "com.dradanor.crivitwatch") {
                mBind.navBar.setBackgroundColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.black
                    )
                )
                mBind.title.setTextColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.white
                    )
                )
            } else {
                mBind.title.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.navBar.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            }
            if (getBackGroundColorLists()?.size == 2) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.background.background = (drawable)
            } else {
                mBind.background.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }

        if (getnavImageColor1() != "") {
            mBind.navImage.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
        }

        if (stringId == "com.dradanor.crivitwatch") {
            CommonHelpers.applyColorFilter(R.color.white, mBind.navImage)
        }

        // The day wheel always offers 1 to 31 and the month wheel 12 localized names, whatever the
        // month or year; invalid combinations are only dealt with by the date parse on confirm.
        val dayList = ArrayList<String>()
        val monthList = listOf(
            ResourceUtils.getString(StringIds.longjanuary),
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
            ResourceUtils.getString(StringIds.longdecember)
        )
        val yearList = ArrayList<String>()

        for (i in 1..31) {
            dayList.add("${i}")
        }

        // Covers last year and this year only: for 2024 the list is "2023", "2024", so today's
        // year sits at index 1.
        for (i in selectedYear - 1 until selectedYear + 1) {
            yearList.add("${i}")
        }

        mBind.dayWheel.setTextXOffset(10)
        mBind.dayWheel.setLineSpacingMultiplier(2.0f)
        mBind.dayWheel.setDividerType(MyWheelView.DividerType.FILL)
        mBind.dayWheel.setTextColorCenter(getIconColor())
        // Wheel indices are zero-based, so day 5 maps to index 4 and month 3 to index 2.
        mBind.dayWheel.setCurrentItem(selectedDay - 1)
        mBind.dayWheel.setAdapter(ArrayWheelAdapter(dayList))
        mBind.dayWheel.setOnItemSelectedListener(WheelItemSelectedListener(this, dayList, 0))

        mBind.monthWheel.setTextXOffset(10)
        mBind.monthWheel.setLineSpacingMultiplier(2.0f)
        mBind.monthWheel.setDividerType(MyWheelView.DividerType.FILL)
        mBind.monthWheel.setTextColorCenter(getIconColor())
        mBind.monthWheel.setCurrentItem(selectedMonth - 1)
        mBind.monthWheel.setAdapter(ArrayWheelAdapter(monthList))
        mBind.monthWheel.setOnItemSelectedListener(WheelItemSelectedListener(this, dayList, 1))

        mBind.yearWheel.setTextXOffset(10)
        mBind.yearWheel.setLineSpacingMultiplier(2.0f)
        mBind.yearWheel.setCyclic(false)
        mBind.yearWheel.setCurrentItem(yearList.indexOf("$selectedYear"))
        mBind.yearWheel.setDividerType(MyWheelView.DividerType.FILL)
        mBind.yearWheel.setTextColorCenter(getIconColor())
        mBind.yearWheel.setAdapter(ArrayWheelAdapter(yearList))
        mBind.yearWheel.setOnItemSelectedListener(WheelItemSelectedListener(this, yearList, 2))

        Logger.log("usernameFragment  init ")
        mBind.title.text =
            AppContext.getContext().getResources().getString(StringIds.settings_womensHealth)

        mBind.navImage.setOnClickListener(this)
        mBind.nextButton.setOnClickListener(this)
        mBind.dayWheel.setOnTouchListener(WheelTouchListener(this, 0))
        mBind.monthWheel.setOnTouchListener(WheelTouchListener(this, 1))
        mBind.yearWheel.setOnTouchListener(WheelTouchListener(this, 2))

    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    override fun initInjector() {

    }

    companion object {
        const val defaultValue: Int = 0
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.nav_image -> {
                // Back steps through showWelecomPrevious2 without saving the picked date.
                showWelecomPrevious2()
            }
            ViewIds.next_button -> {
                    // Fields are not zero-padded, e.g. "5-3-2024"; when parsing, SimpleDateFormat
                    // still reads single digits for dd and MM, giving 5 March 2024 at local
                    // midnight.
                    var dateString = selectedDay.toString() +"-" + selectedMonth.toString() +"-" + selectedYear.toString()
                val dateFormat = SimpleDateFormat("dd-MM-yyyy") // Formatting
                // The default lenient parse rolls overflowing days forward, so 31 February 2024
                // becomes 2 March 2024 rather than failing.
                val date = dateFormat.parse(dateString)
                // Now must be later than the chosen midnight, so today and past days pass and any
                // later day is refused.
                if (Date().compareTo(date) > 0){
                    // The order here matters: the transaction, given this fragment and the parsed
                    // date, is written first, then the model is saved, then showWelecomNext2 runs.
                    DatabaseHolder.db.writeBlocking(MenstruationSaveTransaction(this,date))
                    DeviceManager.getInstance().saveMenstruationModel(menstruationModel)

                    showWelecomNext2()
                }else{
                    // On a refused date nothing is written or saved and showWelecomNext2 is not
                    // called.
                    showToast(AppContext.getContext().getResources().getString(StringIds.select_future_date))

                }

                Logger.log("bt_skipsaveuser  next" + date)
            }

        }
    }


}
