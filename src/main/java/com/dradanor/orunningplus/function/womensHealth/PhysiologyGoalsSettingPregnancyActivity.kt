/*
 * Shows and edits the pregnancy settings screen. It fills the value lists, restores the reminder
 * text, the section visibility and switch n from SharedPreferences through SpUtils, and copies
 * switch state into the latest menstruation record with blocking database writes. The
 * STATION_PERIOD flag chooses between two layouts, and in both refreshDates derives a due date 280
 * days after the stored last period start. formatDate turns each date into text using the
 * time_format preference. Rows open other settings screens, and EventMessage codes 8 and 9 reach
 * onGetEvent on the main thread to reload the shown text.
 */
package com.dradanor.orunningplus.function.womensHealth

import com.dradanor.orunningplus.utils.DateUtils
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPhysiologyGoalsSettingPregnancyBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import res.StringIds
import event.EventMessage

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.ThreadMode

class PhysiologyGoalsSettingPregnancyActivity : BaseActivity<ActivityPhysiologyGoalsSettingPregnancyBinding>(){

    private var selectedIndex = 0
    private var firstPregnancySetting = false
    private val hourUnit = ResourceUtils.getString(StringIds.time_unit_h)
    private val minuteUnit = ResourceUtils.getString(StringIds.minuteshort)
    private val dayLabel = ResourceUtils.getString(StringIds.physiological_days)
    private val monthLabel = ResourceUtils.getString(StringIds.month)
    private var primaryColor: Int = ColorIds.colorPrimary
    private var dateTextColor: Int = ColorIds.white_date_text_color
    private val hourList = arrayListOf<String>()
    private val minuteList = arrayListOf<String>()
    private val periodDayList = arrayListOf<String>()
    private val cycleLengthList = arrayListOf<String>()
    private val labelList = arrayListOf<String>()
    private val yearList = arrayListOf<String>()
    private val monthList = arrayListOf<String>()
    private val dayOfMonthList = arrayListOf<String>()
    private val cycleDayList = arrayListOf<String>()
    private var periodDays: Int = 6
    private val durationStep = 2
    private var durationValue = "6:0"
    private var defaultEnabled: Boolean = true
    /**
     * Captured once when the activity is built. Every write block below passes it to findLatest to
     * get the writable copy inside the transaction before changing a field; if findLatest returns
     * null, the safe call skips the assignment.
     */
    private val menstruationModel = Logger.getDatabase().menstruation
    private val currentCalendar = Calendar.getInstance()
    private var dateFormat = "yyyy-MM-dd"




    override fun getLayoutId(): Int {
        return LayoutIds.activity_physiology_goals_setting_pregnancy
    }

    override fun initInfo() {

    }

    override fun initView() {
        // Each loop excludes its upper bound: periodDayList gets "2" to "8" (seven entries),
        // cycleLengthList gets "1" to "7" and cycleDayList gets "21" to "35" (fifteen entries).
        var index1 = 2
        while (index1<9){
            periodDayList.add((index1).toString())
            index1++
        }
        var index2 = 1
        while (index2<8){
            cycleLengthList.add((index2).toString())
            index2++
        }
        var index3 = 21
        while (index3<36){
            cycleDayList.add((index3).toString())
            index3++
        }

        labelList.add(dayLabel)
        // yearList gets eleven entries, newest first, from the current year back to ten years
        // earlier.
        for (i in 0..10) {
            yearList.add((DateHelper.instance.getYear(Date()) - i).toString())
        }

        // The month abbreviations are added in calendar order, so index 0 is January and index 11
        // is December.
        monthList.add(ResourceUtils.getString(StringIds.shortjanuary))
        monthList.add(ResourceUtils.getString(StringIds.shortfebruary))
        monthList.add(ResourceUtils.getString(StringIds.shortmarch))
        monthList.add(ResourceUtils.getString(StringIds.shortapril))
        monthList.add(ResourceUtils.getString(StringIds.shortmay))
        monthList.add(ResourceUtils.getString(StringIds.shortjune))
        monthList.add(ResourceUtils.getString(StringIds.shortjuly))
        monthList.add(ResourceUtils.getString(StringIds.shortaugust))
        monthList.add(ResourceUtils.getString(StringIds.shortseptember))
        monthList.add(ResourceUtils.getString(StringIds.shortoctober))
        monthList.add(ResourceUtils.getString(StringIds.shortnovember))
        monthList.add(ResourceUtils.getString(StringIds.shortdecember))

        // Opens PregnancyRemindActivity with FROM set to "Pregnancy_Setting". The chosen value
        // comes back through event code 8 in onGetEvent.
        mBind.u.setOnClickListener {
            selectedIndex = 8
            startActivity(Intent(this, PregnancyRemindActivity::class.java)
                .apply {
                    putExtra("FROM", "Pregnancy_Setting")
                })
        }

        // Maps the stored PREGNANCY_REMIND_TIME_DAY value: 0, or a missing key read as 0, shows
        // none; 1 shows one day; 2 shows two days; any other value shows one week. onGetEvent
        // repeats the same mapping for code 8, so the two must change together.
        if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY",0) == 0){
            mBind.u.text = ResourceUtils.getString(StringIds.womensHealth_reminderNone)
        }else if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY",0) == 1){
            mBind.u.text = ResourceUtils.getString(StringIds.womensHealth_reminderOneDay)
        }else if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY",0) == 2){
            mBind.u.text = ResourceUtils.getString(StringIds.womensHealth_reminderTwoDay)
        }else{
            mBind.u.text = ResourceUtils.getString(StringIds.womensHealth_reminderOneWeek)

        }

        val days  = DateHelper.instance.getDayOfMonth(Date())
        if (days>=0){
            var index4 = 0
            while (true) {

                dayOfMonthList.add((DateHelper.instance.getDayOfMonth(Date())-index4).toString())
                if (index4 == days) break
                index4++

            }
        }

        // two-digit values: 00..59 for minutes, 00..23 for hours
        var index5 = 0
        while (index5 < 60) {
            if(index5 > 9){
                minuteList.add(StringBuilder().append(index5).toString())
            }else{
                minuteList.add(StringBuilder("0").append(index5).toString())
            }
            if (index5 < 24) {
                if(index5 > 9){
                    hourList.add(StringBuilder().append(index5).toString())
                }else{
                    hourList.add(StringBuilder("0").append(index5).toString())
                }
             }
            index5++
        }

        mBind.o.text = AppContext.getContext().resources.getString(StringIds.womensHealth_setting_pregnancySettings)
        mBind.a.setOnClickListener {
            finish()
        }

        // The preference defaults to false. n is checked before its listener is attached, so this
        // initial state does not fire the listener; the record is written here directly instead.
        firstPregnancySetting = SpUtils.getBoolean("first_pregnancy_setting",false)
        if(firstPregnancySetting){
            mBind.n.isChecked = true
            DatabaseHolder.db.writeBlocking {
                findLatest(menstruationModel)?.firstPregnancySetting = true
            }
        }else{
            mBind.n.isChecked = false
            DatabaseHolder.db.writeBlocking {
                findLatest(menstruationModel)?.firstPregnancySetting = false
            }
        }
        // Toggling writes only the database record and not the first_pregnancy_setting preference.
        // On the next initView the record is overwritten again from the preference value.
        mBind.n.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                DatabaseHolder.db.writeBlocking {
                    findLatest(menstruationModel)?.firstPregnancySetting = true
                }
            }else{
                DatabaseHolder.db.writeBlocking {
                    findLatest(menstruationModel)?.firstPregnancySetting = false
                }
            }
        }

        // The text comes from the menstruation model's getCycleText at the moment the screen is
        // built.
        mBind.v.text = menstruationModel.getCycleText()
        mBind.v.setOnClickListener {
            selectedIndex = 3
            startActivity(Intent(this, PhysiologyGoalsSettingRemindActivity::class.java))
        }

        mBind.t.setOnClickListener {

            selectedIndex = 0
            startActivity(Intent(this, PhysiologyGoalsSettingRemindActivity::class.java)
                .apply {
                    putExtra("FROM", "Pregnancy_Setting")
                })

        }

        mBind.p.setOnClickListener {
            selectedIndex = 2
            startActivity(Intent(this, PhysiologyGoalsSettingRemindActivity::class.java))
        }

        mBind.i.setOnClickListener {
            if(mBind.j.visibility == View.VISIBLE){
                mBind.j.visibility = View.GONE
                mBind.q.setImageResource(DrawableRes.women_up)
                SpUtils.setBoolean("first_confinement_setting",false)

            }else{
                mBind.j.visibility = View.VISIBLE
                mBind.q.setImageResource(DrawableRes.women_down)
                SpUtils.setBoolean("first_confinement_setting",true)

            }
        }
        // Restores whether j is expanded from first_confinement_setting, which defaults to true
        // (expanded, women_down icon). The STATION_PERIOD branch further down sets j's visibility
        // again, and that later value is the one that stays.
        if(SpUtils.getBoolean("first_confinement_setting",true)){
            mBind.j.visibility = View.VISIBLE
            mBind.q.setImageResource(DrawableRes.women_down)
        }else{
            mBind.j.visibility = View.GONE
            mBind.q.setImageResource(DrawableRes.women_up)
        }

        mBind.f.setOnClickListener {
            selectedIndex = 4

            startActivity(Intent(this, PhysiologyGoalsSettingRemindActivity::class.java))
        }
        // The returned name is compared with one fixed package name below, to choose a black
        // header with a white title when the theme is "white".
        val moduleName = ColorUtils.A(AppContext.getContext())

        // Theme colours are applied only when the theme reports a primaryColor. Otherwise the
        // layout's own colours stay in place.
        if(getThemeColor()?.primaryColor!=null){
            if (getThemeColor()?.themeName == "white" && moduleName == "com.dradanor.crivitwatch"){
                mBind.m.setBackgroundColor( ContextCompat.getColor(AppContext.getContext(), R.color.black))
                mBind.o.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))

            }else{
                mBind.m.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.backgroundColor))
                mBind.o.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            }

            mBind.A.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.B.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.D.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.E.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.F.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.y.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.y.setTextColor(ColorUtils.parseColor(getThemeColor()?.secondaryColor))
            mBind.z.setTextColor(ColorUtils.parseColor(getThemeColor()?.secondaryColor))
            mBind.w.setTextColor(ColorUtils.parseColor(getThemeColor()?.secondaryColor))
            mBind.C.setTextColor(ColorUtils.parseColor(getThemeColor()?.secondaryColor))
            mBind.r.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.x.setTextColor(ColorUtils.parseColor(getThemeColor()?.secondaryColor))
            mBind.s.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.t.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.u.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))
            mBind.v.setTextColor(ColorUtils.parseColor(getThemeColor()?.primaryColor))


            // A left-to-right gradient is used only when exactly two background colours are given.
            // Any other list uses just its first entry as a flat colour.
            if(getBackGroundColorLists()!= null && getBackGroundColorLists()!!.size == 2){

                val colors = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                )
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                mBind.k.background = gradientDrawable
            }else{
                mBind.k.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // Tint is skipped when iconColor is the empty string and also for the "white" theme, which
        // keeps the icons' own colours.
        if(getThemeColor()?.iconColor != ""){
            if(getThemeColor()?.themeName != "white"){
                mBind.a.setColorFilter(ColorUtils.parseColor(getThemeColor()?.iconColor))
                mBind.q.setColorFilter(ColorUtils.parseColor(getThemeColor()?.iconColor))
            }

        }

        // This runs after the theme tint above, so for that package the back icon a ends up white
        // whatever the theme set.
        if (moduleName == "com.dradanor.crivitwatch") {
            CommonHelpers.applyColorFilter(R.color.white, mBind.a)
        }
        // With a theme, primaryColor takes the theme's accentColor and dateTextColor takes its
        // primaryColor. Without one, both are read from colour resources.
        if(getThemeColor()?.primaryColor!=null){
            primaryColor = ColorUtils.parseColor(getThemeColor()?.accentColor)
            dateTextColor = ColorUtils.parseColor(getThemeColor()?.primaryColor)
        }else{
            primaryColor = ContextCompat.getColor(this,ColorIds.colorPrimary)
            dateTextColor = ContextCompat.getColor(this,ColorIds.white_date_text_color)
        }

        // l is visible only when both hold: the stored device info reports connected and
        // women_cycle_watch is true (default false).
        if (Logger.getDatabase().getDeviceInfo().isConnected() && SpUtils.getBoolean("women_cycle_watch",false)) {
            mBind.l.visibility = View.VISIBLE
        }else{
            mBind.l.visibility = View.GONE
        }

        mBind.g.setOnClickListener {
            selectedIndex = 0
            startActivity(Intent(this, PhysiologyGoalsSettingRemindActivity::class.java)
                .apply {
                    putExtra("FROM", "Pregnancy_Setting")
                })
        }

        mBind.i.setOnClickListener {
            selectedIndex = 5
            startActivity(Intent(this, PhysiologyGoalsSettingRemindActivity::class.java))
        }
        mBind.s.setOnClickListener {
            selectedIndex = 1
            startActivity(Intent(this, PhysiologyGoalsSettingRemindActivity::class.java)
                .apply {
                    putExtra("FROM", "Pregnancy_Setting")
                })
        }
        // With STATION_PERIOD false, t and r are disabled and show none, while s is enabled and
        // shows the due date. With it true, the roles swap: s shows none, and t and r are enabled
        // and show dates from refreshDates.
        if(!SpUtils.getBoolean("STATION_PERIOD",false)){

            mBind.d.visibility = View.VISIBLE
            mBind.e.visibility = View.GONE
            mBind.c.visibility = View.VISIBLE
            mBind.b.visibility = View.GONE
            mBind.j.visibility = View.GONE
            mBind.h.visibility = View.GONE
            mBind.t.isEnabled = false
            mBind.r.isEnabled = false
            mBind.t.text = AppContext.getContext().resources.getString(StringIds.womensHealth_reminderNone)
            mBind.r.text = AppContext.getContext().resources.getString(StringIds.womensHealth_reminderNone)
            // nextPeriod is stored in epoch seconds, so it is multiplied by 1000 to get the
            // milliseconds Date expects.
            val dueDate = Logger.getDatabase().menstruation.nextPeriod
            if(dueDate != 0L){
                val date = Date(dueDate*1000)
                mBind.s.text = formatDate(date)
            }else{
                // no due date stored yet: estimate it 280 days from today
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                // For example, when today is day 0 the estimate lands on day 280. Calendar rolls
                // over month and year ends itself.
                calendar.add(Calendar.DAY_OF_MONTH,280)
                mBind.s.text = formatDate(calendar.time)
                // The estimate is stored back in seconds (timeInMillis / 1000), matching how
                // nextPeriod is read above.
                DatabaseHolder.db.writeBlocking {
                    findLatest(menstruationModel)?.nextPeriod = calendar.timeInMillis / 1000
                }
            }
            refreshDates()
            // If nextPeriod still reads 0 on the model after the write above, lastPeriodStart is
            // set to the current time in seconds.
            if(menstruationModel.nextPeriod==0L){
                DatabaseHolder.db.writeBlocking {
                    findLatest(menstruationModel)?.lastPeriodStart = System.currentTimeMillis() / 1000
                }
            }
            mBind.s.isEnabled = true

        }else{

            mBind.d.visibility = View.GONE
            mBind.e.visibility = View.VISIBLE
            mBind.c.visibility = View.GONE
            mBind.b.visibility = View.VISIBLE
            mBind.j.visibility = View.VISIBLE
            mBind.h.visibility = View.VISIBLE
            mBind.s.text = AppContext.getContext().resources.getString(StringIds.womensHealth_reminderNone)
            refreshDates()
            mBind.t.isEnabled = true
            mBind.r.isEnabled = true
            mBind.s.text = AppContext.getContext().resources.getString(StringIds.womensHealth_reminderNone)

        }

    }
    override fun initData() {

    }

    /**
     * Does nothing when lastPeriodStart is 0. For example, a start of 1,000,000 seconds becomes
     * Date(1,000,000,000 ms); t shows that date and r shows the date 280 calendar days later. The
     * result is written to nextPeriod only when STATION_PERIOD is true, so in the other mode the
     * due date stored for s is left alone.
     */
    private fun refreshDates() {
        val startDate = Logger.getDatabase().menstruation.lastPeriodStart
        if(startDate!=0L){
            val date = Date(startDate*1000)
            mBind.t.text = formatDate(date)
            // estimated due date: 280 days after the last period start
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DAY_OF_MONTH, 280)
            mBind.r.text = formatDate(calendar.time)
            if(SpUtils.getBoolean("STATION_PERIOD",false)){
                DatabaseHolder.db.writeBlocking {
                    findLatest(menstruationModel)?.nextPeriod = calendar.timeInMillis / 1000
                }
            }
        }
    }

    /**
     * time_format 0 gives "yyyy-MM-dd", 1 gives "yyyy-dd-MM", and 2 gives "MM-dd-yyyy". Any other
     * value, including the default 3 when the key is unset, gives "dd-MM-yyyy". The chosen pattern
     * is also left in the dateFormat field.
     */
    private fun formatDate(date: Date):String{
        dateFormat = if (SpUtils.getInt("time_format",3) == 0) {
            "yyyy-MM-dd"
        }else if(SpUtils.getInt("time_format",3) ==1){
            "yyyy-dd-MM"
        }else if(SpUtils.getInt("time_format",3) ==2){
            "MM-dd-yyyy"
        }else{
            "dd-MM-yyyy"
        }
        return DateUtils.formatDate(dateFormat, date)
    }
    override fun onClick(v: View) {

    }
    /**
     * Delivered on the main thread, so the views can be updated directly. Code 8 reloads the
     * reminder text and code 9 reloads the start date text on t and the due date on r.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        val code = event.code
        if (code == 8) {
            if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY",0) == 0){
                mBind.u.text = AppContext.getContext().resources.getString(StringIds.womensHealth_reminderNone)
            }else if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY",0) == 1){
                mBind.u.text = AppContext.getContext().resources.getString(StringIds.womensHealth_reminderOneDay)
            }else if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY",0) == 2){
                mBind.u.text = AppContext.getContext().resources.getString(StringIds.womensHealth_reminderTwoDay)
            }else{
                mBind.u.text = AppContext.getContext().resources.getString(StringIds.womensHealth_reminderOneWeek)

            }
        } else if (code == 9) {
            // Nothing is updated when lastPeriodStart is 0. Otherwise t is set here and
            // refreshDates sets t again along with r, and it may also store a new nextPeriod.
            val startDate = Logger.getDatabase().menstruation.lastPeriodStart
            if (startDate != 0L) {
                val date = Date(startDate * 1000)
                mBind.t.text = formatDate(date)
                refreshDates()
            }
        }
    }

    /**
     * Unregisters in onDestroy while registering in onStart, so events keep arriving while the
     * activity is stopped in the background. Each call to onStart also registers this subscriber
     * again.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

}
