/*
 * Shows the newest weight on or before a chosen day, the change from the record before it, and a
 * target weight, each converted to kilograms, pounds or a stone layout chosen by the stored unit
 * code. A date comes either from the picker in mBind.a or from a sticky "TodayDate" event. Both
 * paths set selectedDate and call updateWeightViews, which queries the Realm database and fills
 * the text views and slider. A unit change arrives as an "event_change_unit" event, which re-reads
 * the unit before redrawing. formatWeight and formatTargetWeight read unitNum at call time, so it
 * must be current before either is called.
 */
package com.dradanor.orunningplus.function.details.weightDetails.day

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import chart.ChartListener
import com.github.mikephil.charting.data.Entry
import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.DrawableIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentWeightDeatailDayBinding
import com.dradanor.orunningplus.manager.SleepDataRecorder
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.getResourcesString
import com.dradanor.orunningplus.utils.toColorInt
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger as AppLogger
import event.EventMessage
import com.dradanor.orunningplus.utils.logger as log
import logging.text2Stringf
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.realm.kotlin.query.Sort as BloodOxygenQuery
import res.StringIds
import java.util.Calendar
import java.util.Date

class WeightDetailDayFragment :
    BaseFragment<FragmentWeightDeatailDayBinding>(),ChartListener,SeekBar.OnSeekBarChangeListener{
    /**
     * Starts at the current time, so the first refresh in initView shows the newest record up to
     * now.
     */
    private var selectedDate: Date = Date()
    private val allYValue: ArrayList<Float> = ArrayList()
    private val allXValue: ArrayList<Int> = ArrayList()
    private var popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    /**
     * Its weight is shown only when no record exists at or before selectedDate.
     */
    private val userInfo = AppLogger.getUserInfo()
    /**
     * Read once when the fragment is built. 0 (UNIT_KG, also the default when nothing is stored)
     * means kilograms, 2 the stone layout, and any other value pounds. Only the unit-change event
     * reloads it.
     */
    private var unitNum = SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
    /**
     * Both weights are kept in kilograms across refreshes and feed the slider and the change
     * label.
     */
    private var latestWeight = 0F
    private var previousWeight = 0F
    override fun getLayoutId(): Int
        = LayoutIds.fragment_weight_deatail_day

    override fun initInjector() {
        // Picking a date in the picker triggers a full reload for that day.
        mBind.a.setListener { date ->
            selectedDate = date
            updateWeightViews()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Theme colours are applied only when a global text colour is set; an empty string keeps
        // the layout's own colours.
        if (globalTextColor1 != "") {
            mBind.c.setBackgroundColor(homeCellBackColor1.toColorInt())
            mBind.p.setTextColor(globalTextColor1.toColorInt())
            mBind.n.setTextColor(globalTextColor1.toColorInt())

            mBind.k.setTextColor(globalTextColor1.toColorInt())
            mBind.i.setTextColor(globalTextColor1.toColorInt())
            mBind.r.setTextColor(globalTextColor1.toColorInt())
            mBind.l.setTextColor(globalTextColor1.toColorInt())
            mBind.h.setTextColor(globalTextColor1.toColorInt())
            mBind.s.setBackgroundResource(DrawableIds.shape_circular_corner_darkgrey_bt)
            mBind.d.setBackgroundResource(DrawableIds.shape_circular_corner_darkgrey_bt)
            // These two theme names keep the layout's default colours for these labels.
            if (themeColor?.themeName != "babyblue" && themeColor?.themeName != "Avonsmart") {
                mBind.o.setTextColor(navTextColor1.toColorInt())
                mBind.g.setTextColor(navTextColor1.toColorInt())
                mBind.j.setTextColor(navTextColor1.toColorInt())
                mBind.a.mBind.h.setTextColor(navTextColor1.toColorInt())
                mBind.a.mBind.g.setTextColor(navTextColor1.toColorInt())
            }
            mBind.q.setTextColor(globalTextColor1.toColorInt())
            mBind.m.setTextColor(globalTextColor1.toColorInt())
            // Exactly two colours give a left-to-right gradient; any other count uses only the
            // first colour as a flat fill.
            if (backGroundColorLists?.size==2){
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    IntArray(2) {
                        when (it) {
                            0 -> {
                                backGroundColorLists?.get(0).toColorInt()
                            }
                            1 -> {
                                backGroundColorLists?.get(1).toColorInt()
                            }
                            else -> backGroundColorLists?.get(0).toColorInt()
                        }
                    }
                )
                mBind.b.background=gradientDrawable
            }else{
                mBind.b.setBackgroundColor(backGroundColorLists?.get(0).toColorInt())
            }
        }
        // The target is stored as an integer and passed to formatTargetWeight as a kilogram value.
        val weightTarget = SpUtils.getInt("weight_target", 0)
        mBind.n.text = formatTargetWeight(weightTarget.toFloat())

        mBind.s.setOnClickListener {
            // Each tap moves the stored target by 100, never below zero. The label is then read back
            // from SpUtils so it always shows the persisted value.
            SpUtils.setInt("weight_target", (SpUtils.getInt("weight_target", 0) - 100).coerceAtLeast(0))
            mBind.n.text = formatTargetWeight((SpUtils.getInt("weight_target", 0)).toFloat())
        }
        // Unlike the minus button, the plus button has no upper bound.
        mBind.d.setOnClickListener {
            SpUtils.setInt("weight_target", (SpUtils.getInt("weight_target", 0) + 100))
            mBind.n.text = formatTargetWeight((SpUtils.getInt("weight_target", 0)).toFloat())
        }
        mBind.f.setOnClickListener {
        }
        mBind.e.setOnClickListener {
        }

        updateUnitText()
        updateWeightViews()
    }

    /**
     * Sets the unit name on the same four labels in every branch; stone uses a literal "st"
     * instead of a string resource.
     */
    fun updateUnitText() {
        when (unitNum) {
            UNIT_KG -> {
                mBind.j.text=getResourcesString(StringIds.kg)
                mBind.m.text=getResourcesString(StringIds.kg)
                mBind.k.text=getResourcesString(StringIds.kg)
                mBind.l.text=getResourcesString(StringIds.kg)
            }
            2 -> {
                mBind.j.text="st"
                mBind.m.text="st"
                mBind.k.text="st"
                mBind.l.text="st"
            }
            else -> {
                mBind.j.text= getResourcesString(StringIds.lb)
                mBind.m.text= getResourcesString(StringIds.lb)
                mBind.k.text= getResourcesString(StringIds.lb)
                mBind.l.text= getResourcesString(StringIds.lb)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun viewResume() {
    }

    /**
     * Pairs with the registration in onStart.
     */
    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
    }

    override fun lazyLoadData() {
    }

    fun updateWeightViews() {
        val realm = DatabaseHolder.db
        // Record times are compared in seconds, so the Date value in milliseconds is divided by
        // 1000.
        val end = selectedDate.time/1000
        // the two newest records at or before the selected date
        val dayList = realm.query(WeightModel::class, "time <= $0", end)
            .e(BloodOxygenQuery.DESCENDING)
            .query("TRUEPREDICATE LIMIT(2)")
            .find()
        val listDay= dayList.toMutableList()
        // Called on every refresh with the selected day.
        SleepDataRecorder.recordDate(selectedDate)
        val start = Calendar.getInstance().also {
            it.time = selectedDate
            it.set(Calendar.DAY_OF_MONTH, -1)
        }.time
        if (listDay.isNotEmpty()) {
            // The newest record always sets the shown weight and the slider. previousWeight only
            // changes when two records exist.
            if (listDay.size>1) {
                previousWeight = listDay[1].weight
            }
            latestWeight = listDay[0].weight
            log("weight==${previousWeight}  $latestWeight")
            when (unitNum) {
                UNIT_KG -> {
                    // The slider maximum depends on the unit, and progress takes the whole part
                    // of latestWeight in that unit.
                    mBind.t.max = 250
                    mBind.t.progress = latestWeight.toInt()
                }
                // Example at 70 kg: 70 * 0.15747312 = 11.02, so progress is 11 of 40. In pounds,
                // 70 / 0.45359236 = 154.32, so progress is 154 of 551.
                2 -> {
                    mBind.t.max = 40
                    mBind.t.progress = (latestWeight * 0.15747312f).toInt()
                }
                else -> {
                    mBind.t.max = 551
                    mBind.t.progress = (latestWeight / 0.45359236f).toInt()
                }
            }
            mBind.q.text = formatWeight(latestWeight)
            }else {
            // With no stored record the profile weight is shown, and the slider keeps whatever it
            // showed before.
            mBind.q.text = formatWeight(userInfo.weight)
        }
        // The change is shown only when two records exist and both weights are positive; otherwise
        // the label reads "0". Kilograms and pounds show the signed difference.
        if (listDay.isNotEmpty() && listDay.size > 1) {
            if (previousWeight > 0 && latestWeight > 0) {
                val differ = latestWeight - previousWeight
                val weight = differ
                mBind.r.text =
                    when(unitNum){
                        UNIT_KG->{weight.text2Stringf("0.0").toString()}
                        2->{
                            // This uses the same stone-and-pounds layout as formatWeight, applied
                            // to the size of the change between the two records. A loss gets a
                            // leading minus sign.
                            val w = kotlin.math.abs(weight) * 2.2046225f
                            // Here i is the pound remainder after whole stones; the branches below
                            // match formatWeight.
                            val i = w % 14
                            val sign = if (weight < 0) "-" else ""
                            sign + if (i.toString().toFloat() > 9 || i.toString().toFloat() < -9) {
                                val newWeigth = i / 100 + (w - i) / 14
                                when {
                                    i < 11 -> {
                                        (newWeigth).toInt().toString() + ".10"
                                    }
                                    i > 13 -> {
                                        (newWeigth).toInt().plus(1).toString() + ".0"
                                    }
                                    else -> {
                                        newWeigth.text2Stringf("0.00").toString()
                                    }
                                }
                            } else {
                                ((w - i) / 14 + i / 10).text2Stringf("0.0").toString()
                            }
                        }
                        else->{(weight / 0.45359236f).text2Stringf("0.0").toString()}
                    }
            } else {
                mBind.r.text = "0"
            }
            } else {
            mBind.r.text = "0"
        }
    }

    /**
     * With sticky delivery, the last posted event of each type reaches this handler when the
     * fragment registers in onStart. It runs on the posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        // Event types other than these two are ignored.
        when(event.type){
            "event_change_unit"->{
                // The unit is re-read before any view is redrawn, because every formatter reads
                // unitNum.
                unitNum = SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
                updateWeightViews()
                updateUnitText()

                val weightTarget = SpUtils.getInt("weight_target", 0)
                mBind.n.text = formatTargetWeight(weightTarget.toFloat())

            }
            "TodayDate"->{
                // The event payload must be a Date; any other type fails the cast.
                selectedDate = event.data as Date
                // Moves the picker to the same day so it matches the shown data.
                mBind.a.setDayTime(selectedDate)
                updateWeightViews()
            }
        }
    }
    /**
     * Kilograms show the raw Float text, so a target of 6500 reads "6500.0". Stone multiplies by
     * 0.15747312 and uses two decimals. Pounds divides by 0.45359236 and uses one, so 100 becomes
     * 220.46 before the "0.0" pattern.
     */
    fun formatTargetWeight(kg: Float): String {
       val curUnit= unitNum
        return when (curUnit) {
            UNIT_KG -> {
                kg.toString()
            }
            2 -> {
                (kg * 0.15747312f).text2Stringf("0.00").toString()
            }
            else-> {
                (kg / 0.45359236f).text2Stringf("0.0").toString() }
        }
    }
    /**
     * Converts a kilogram value to display text for the current unit. Kilograms use one decimal,
     * and pounds divide by 0.45359236. The stone branch first converts to pounds and then writes
     * whole stones with the leftover pounds after the point.
     */
    fun formatWeight(kg: Float): String {
        val curUnit= unitNum
        return when (curUnit) {
            UNIT_KG -> {
                kg.text2Stringf("0.0").toString()
            }
            2 -> {
                // Pounds are split into whole stones and a remainder i. With 9 or fewer pounds
                // left over, the result is stones plus i/10. For example, 80 kg gives 176.37 lb
                // and i = 8.37, so 12 + 0.837 goes to the "0.0" pattern.
                val w = kg * 2.2046225f
                val i=w%14
                log("输出Float===${kg}++${w}++++${i}+")
                // With more than 9 pounds left, the remainder is written as hundredths, and
                // newWeigth's whole part is still the stone count because i/100 is below 1. A
                // remainder under 11 gives ".10", and one above 13 moves to the next stone with
                // ".0". From 11 to 13, two decimals are kept: 88 kg gives 194.01 lb, i = 12.01,
                // and newWeigth = 13.12 with the "0.00" pattern.
                val string=if (i.toString().toFloat()>9||i.toString().toFloat()<-9){
                    val newWeigth=i/100+(w-i)/14
                    when {
                        i<11 -> {
                            (newWeigth).toInt().toString()+".10"
                        }
                        i>13 ->{
                            (newWeigth).toInt().plus(1).toString()+".0"
                        }
                        else -> {
                            newWeigth.text2Stringf("0.00").toString()
                        }
                    }
                }else {
                    ((w - i) / 14 + i / 10).text2Stringf("0.0").toString()
                }
                log("输出Float==${kg}++${i}++++${w}+++${i}")
                string
            }
            else -> {
                (kg / 0.45359236f).text2Stringf("0.0").toString()
            }
        }.also { log("输出Float=${kg}++${it}++${0.15747312f * kg}")}
    }

    /**
     * None of the chart or slider callbacks do anything, so dragging the slider changes no stored
     * weight; the slider only mirrors latestWeight.
     */
    override fun onEntrySelected(entry: Entry) {

    }

    override fun onNothingSelected() {

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
    /**
     * UNIT_KG is 0, which matches the default passed to SpUtils.getInt for the unit key.
     */
    companion object{
        const val UNIT_KG=0
    }
}
