/*
 * Binds the cards of a daily health summary list. At construction each card type id is tied to a
 * layout, and convert picks a branch by the holder's view type. Each branch casts the item's
 * payload to the model it expects, writes readings, times and gauge positions, and shows zero or
 * dash texts when there is no payload. Most branches then recolour the card from themeModel, but
 * only when that model has a text colour and theming or night mode was on when the adapter was
 * built. Only the step and sport branches reload themeModel, so the other cards reuse whatever was
 * last loaded.
 */
package com.dradanor.orunningplus.function.main.today.mvp

import com.dradanor.orunningplus.utils.DateUtils
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.maps.model.LatLng
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.BOModel
import com.dradanor.db.model.BPModel
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.DataColorModel
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.GpsModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.PressureModel
import com.dradanor.db.model.SleepModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.TempModel
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.bean.SportPushImageData
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.function.goal.GoalUtils
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.RequestHelper
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.ecg.EcgShowView
import com.dradanor.orunningplus.view.Progress.LevelProgressBar
import com.dradanor.orunningplus.view.progress.ProgressBar
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.traView.TrajectoryView
import com.dradanor.orunningplus.utils.Logger
import kotlinx.coroutines.GlobalScope
import res.StringIds
import java.util.Date

/**
 * Each TodayCardItem carries a view type and a payload from getData(), and each type has its own
 * payload shape. Step, sport, ECG, blood glucose, body composition and quote cards take one model
 * or null. Heart rate, temperature, blood oxygen, blood pressure, pressure and weight take a list
 * whose first element is shown. Sleep takes a map, and the cycle card takes a list holding a
 * status code and a Date. A payload of the wrong class makes the casts in convert throw
 * ClassCastException, except where as? is used.
 */
class TodayCardAdapter(
    data: List<TodayCardItem>,
) : BaseMultiItemQuickAdapter<TodayCardItem, BaseViewHolder>(data) {

    /**
     * Theme colours shared by every branch of convert. It stays null until loadThemeColor runs or
     * a caller assigns it, and while it is null every themed block is skipped, so the layout's own
     * colours remain.
     */
    var themeModel: DataColorModel? = null

    init {
        DisplaySetActivity()
    }

    /**
     * Read once at construction, so switching theming or night mode afterwards only affects
     * adapters built later. One of the two must be true for any card to be recoloured.
     */
    val isColorEnabled = ThemeUtils.getInstance().isThemeEnabled()
    /**
     * Comes from the IS_NIGHT preference and is false when that preference was never written.
     */
    val isNightMode = SpUtils.getBoolean("IS_NIGHT", false)
    /**
     * Start of the device's current day. The timestamp is in seconds, hence the 1000L factor to
     * get the milliseconds that Date expects. The value is fixed at construction.
     */
    val baseDate: Date = Date(DeviceManager.getInstance().getCurrentDay().getTimestamp() * 1000L)

    /**
     * Ties each view type to the layout it inflates. convert switches on the same numbers, so a
     * new card type needs an entry here and a branch there. Type -255 and type 0 both inflate the
     * step layout.
     */
    init {
        addItemType(-255, LayoutIds.item_today_step_card)
        addItemType(0, LayoutIds.item_today_step_card) // 步数
        addItemType(1, LayoutIds.item_today_heart_card) // 心率
        addItemType(5, LayoutIds.item_today_temp_card) // 体温
        addItemType(9, LayoutIds.item_today_bo_card) // 血氧
        addItemType(8, LayoutIds.item_today_bp_card) // 血压
        addItemType(2, LayoutIds.item_today_sleep_card) // 睡眠
        addItemType(3, LayoutIds.item_today_sport_card) // 运动
        addItemType(10, LayoutIds.item_today_ecg_card) // ecg
        addItemType(11, LayoutIds.item_today_hrv_card) // HRV
        addItemType(15, LayoutIds.item_today_female_cycle_card) // 经期
        addItemType(16, LayoutIds.item_today_pressure_card)//压力卡
        addItemType(17, LayoutIds.item_today_weight_card)//体重卡
        addItemType(18, LayoutIds.item_today_blood_glucose_card)//血糖卡
        addItemType(19, LayoutIds.item_today_body_composition_card)//人体成分卡
        addItemType(20, LayoutIds.item_today_trajectory_card)//轨迹卡片
        addItemType(21, LayoutIds.item_today_quote_card)//每日一句
    }

    //加载主题色
    fun loadThemeColor() {
        // Passes the THEME preference, which defaults to 2, to CommonHelpers and stores the result
        // cast to DataColorModel?. A result of another non-null class would throw
        // ClassCastException. A null result clears themeModel and turns off recolouring for every
        // card bound afterwards.
        themeModel = CommonHelpers.runInScope(
            CommonHelpers.launchAsync(SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3),
            null,
        ) as DataColorModel?
    }

    /**
     * Called for every bind, including rebinds of recycled holders, so a branch must write every
     * view it fills or the previous card's values stay visible. The item may be null; most
     * branches then skip the data part but still apply the theme.
     */
    override fun convert(holder: BaseViewHolder?, item: TodayCardItem?) {
        // Without a holder there is nothing to write to, so the bind is dropped.
        if (holder == null) return
        // The view type comes from the item through the table in init. The cast in each branch
        // therefore relies on the list builder pairing each type with the matching payload.
        when (holder.itemViewType) {
            //步数
            0 -> {
                // A null item and a null payload both give null here and take the zero branch. A
                // payload of another class throws ClassCastException.
                val stepModel: StepModel? = item?.getData() as StepModel?
                if (stepModel != null) {
                    Logger.log("步数  $stepModel")
                    val steps = stepModel.getSteps()
                    // The step goal is read from the device's user goal on every bind, so a
                    // changed goal shows on the next rebind.
                    val stepGoal = DeviceManager.getInstance().getUserGoal().getStepGoal()
                    val handler =
                        holder.getView(ViewIds.pb_step_line) as ProgressBar
                    // Fraction of the goal reached: 5000 steps with a goal of 10000 gives 0.5, and
                    // steps above the goal give more than 1. With a goal of 0 the float division
                    // returns Infinity, or NaN when steps are also 0, and that value goes to
                    // setPercent unchanged.
                    handler.setPercent(
                        steps.toFloat() / stepGoal
                    )
                    holder.setText(
                        ViewIds.tv_step_line,
                        steps.toString()
                    )
                    // Index 0 is the kilometre label and index 1 the imperial one. CURR_UNIT
                    // indexes this array directly below, so on this card it must be 0 or 1, or the
                    // lookup throws ArrayIndexOutOfBoundsException.
                    val strTitle = arrayOf(
                        ResourceUtils.getString(StringIds.kmdistanceunit),
                        ResourceUtils.getString(StringIds.imdistanceunit)
                    )
                    // The model's distance is taken as kilometres and is converted only when the
                    // unit is 1.
                    var distance = stepModel.getDistance()
                    if (SpUtils.getInt(
                            "CURR_UNIT", 0
                        ) == 1
                    ) {
                        // Converts kilometres to miles. For example, 8.0 km becomes about 4.971,
                        // shown as 4.97 after Logger.round with the 0.00 pattern.
                        distance = distance * 0.6213712f
                    }
                    val strUnit =
                        strTitle[SpUtils.getInt("CURR_UNIT", 0)]
                    holder.setText(
                        ViewIds.tv_distance_card,
                        CommonHelpers.floatToString(Logger.round(distance, "0.00")) + " " + strUnit
                    )
                    // Calories pass through Logger.round with the 0.0 pattern. The localized
                    // calorie unit follows with no space, while the distance above has one.
                    holder.setText(
                        ViewIds.tv_kcal_card,
                        CommonHelpers.floatToString(Logger.round(stepModel.getCalories(), "0.0")) + ResourceUtils.getString(
                            StringIds.caloriesunit)
                    )
                } else {
                    // A day with no steps shows zeros, so a recycled holder does not keep the
                    // reading of the day shown before.
                    holder.setText(ViewIds.tv_step_line, "0")
                    holder.setText(ViewIds.tv_distance_card, "0")
                    holder.setText(ViewIds.tv_kcal_card, "0")
                }
                // Reloads the theme on every step-card bind. Branches for other card types do not
                // reload it, so they use the model loaded here, in the sport branch, or set from
                // outside.
                loadThemeColor()
                // Recolour gate used by every card: the model must have a text colour, and theming
                // or night mode must be on. The background takes getBgColor, titles and main
                // values take the text colour, secondary labels take the sub-text colour, and all
                // are parsed through ColorUtils.parseColor.
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_steps) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    // Only the theme named black also makes the container 70% opaque, on top of
                    // the background colour set above.
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_step_line,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    //标题
                    holder.setTextColor(
                        ViewIds.tv_title_activity,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_steps1,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_distance_card,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_kcal_card,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                }
            }
            //心率
            1 -> {
                if (item != null) {
                    // A payload that is not a List, null included, counts as empty and shows the
                    // zero reading instead of throwing.
                    val list = item.getData() as? List<*> ?: emptyList<Any>()
                    if (!list.isEmpty()) {
                        // Only the first element is shown, so the builder must put the reading to
                        // display at index 0. An element of another class throws
                        // ClassCastException.
                        val heartRateModel: HeartRateModel =
                            list[0] as HeartRateModel
                        holder.setText(
                            ViewIds.tv_hr_line,
                            heartRateModel.getHeartRate().toString()
                        )
                        Logger.log("当前时间  $heartRateModel")
                        // Model time is in epoch seconds. The 1000L factor makes the product a
                        // Long even if the time is an Int, and only hour and minute are printed,
                        // so a reading from another day prints the same way.
                        holder.setText(
                            ViewIds.tv_last_hr_time,
                            DateHelper.format(
                                "HH:mm",
                                Date(1000L * heartRateModel.getTime()),
                            ),
                        )
                    } else {
                        // An empty list shows heart rate 0 and time 00:00.
                        holder.setText(ViewIds.tv_hr_line, "0")
                        holder.setText(
                            ViewIds.tv_last_hr_time,
                            "00:00"
                        )
                    }
                }
                // This card does not reload the theme; with themeModel still null, the layout's
                // colours remain.
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_heart_rate) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_heart_rates,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    //数字
                    holder.setTextColor(
                        ViewIds.tv_hr_line,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_last_hr_time,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_bpms,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                }
            }
            //体温
            5 -> {
                if (item != null) {
                    // Same fallback as the heart-rate card: anything other than a List counts as
                    // empty.
                    val list = item.getData() as? List<*> ?: emptyList<Any>()
                    val warning: String = ResourceUtils.getString(
                        StringIds.temp_nomal)
                    if (!list.isEmpty()) {
                        // This local name shadows the card item, so from here on item means the
                        // first TempModel in the list.
                        val item: TempModel = list[0] as TempModel
                        holder.setText(ViewIds.tv_temp_line,item.getTemperature().toString())
                        // This zone text is always overwritten by the setText after the range
                        // check further down, so only the range result is ever shown.
                        holder.setText(ViewIds.tv_temp_zone,  ResourceUtils.getString(
                            StringIds.str_main_hr_zone_0))
                        holder.setText(
                            ViewIds.tv_last_temp_time,
                            DateHelper.formatTime(Date(1000L * item.getTime())),
                        )
                        val pro = holder.getView(ViewIds.lpb_temp) as LevelProgressBar
                        Logger.log("")
                        // Maps the reading onto a 0 to 100 scale where 35 is 0 and 38 is 100. A
                        // fractional reading of 36.5 gives (1.5 / 3) × 100 = 50. Readings outside
                        // 35 to 38 fall below 0 or above 100, and setCurrX receives the value
                        // truncated to Int.
                        val i = (((item.getTemperature() -35) / 3 * 100).toFloat())
                        pro.setCurrX(i.toInt())
                        // Starts as the normal text, so a value that matches none of the ranges,
                        // such as NaN, still shows a label.
                        var dangerTip: String = warning
                        // The thresholds apply to the 0 to 100 scale: below 33 is low, 33 up to 66
                        // is normal, and 66 and above is high. Since 35 maps to 0 and 38 to 100,
                        // 33 is about 36.0 and 66 about 37.0. A reading of 36.5 (50) is normal.
                        if (i<33){
                            dangerTip= ResourceUtils.getString(
                                StringIds.temp_low)
                        }else if (i >= 33 && i < 66){
                            dangerTip=  ResourceUtils.getString(
                                StringIds.temp_nomal)

                        }else if (i >= 66){
                            dangerTip=  ResourceUtils.getString(
                                StringIds.temp_height)
                        }
                        holder.setText(ViewIds.tv_temp_zone, dangerTip)

                    } else {
                        // An empty list shows 0.00, the normal zone text and 00:00.
                        holder.setText(ViewIds.tv_temp_line, "0.00")
                        holder.setText(ViewIds.tv_temp_zone,warning)
                        holder.setText(
                            ViewIds.tv_last_temp_time,
                            "00:00"
                        )
                    }
                }
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_body_temps) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_body_temps,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_last_temp_time,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_temp_line,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.str_temp,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                }
            }
            //血氧
            9 -> {
                if (item != null) {
                    val list = item.getData() as? List<*> ?: emptyList<Any>()
                    if (!list.isEmpty()) {
                        // Shadows the card item. The first BOModel in the list is the one shown.
                        val item: BOModel = list[0] as BOModel
                        holder.setText(ViewIds.tv_bo_line,item.getBloodOxygen().toString())
                        holder.setText(
                            ViewIds.tv_last_bo_time,
                            DateHelper.format(
                                "HH:mm",
                                Date(1000L * item.getTime()),
                            ),
                        )
                        val pro = holder.getView(ViewIds.lpb_bo) as LevelProgressBar
                        // The gauge gets the blood-oxygen value directly, with no scaling, unlike
                        // the temperature, weight and glucose gauges.
                        pro.setCurrX(item.getBloodOxygen())
                    } else {
                        holder.setText(ViewIds.tv_bo_line, "0.00")
                        holder.setText(
                            ViewIds.tv_last_bo_time,
                            "00:00"
                        )
                    }
                }
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_bo) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_sp,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_bo_line,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_percentage,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_last_bo_time,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                }

            }
            //血压
            8 -> {
                if (item != null) {
                    val list = item.getData() as? List<*> ?: emptyList<Any>()
                    if (!list.isEmpty()) {
                        // Shadows the card item. The first BPModel in the list is the one shown.
                        val item: BPModel = list[0] as BPModel
                        OSportApplication.getContext().resources.getString(StringIds.unit_bp)
                        // Written as systolic/diastolic, for example 120/80.
                        holder.setText(
                            ViewIds.tv_unit_bp_card2,
                            "${item.getSystolic()}/${item.getDiastolic()}"
                        )
                        holder.setText(
                            ViewIds.tv_last_bp_time,
                            DateHelper.format(
                                "HH:mm",
                                Date(1000L * item.getTime()),
                            ),
                        )
                        val pro = holder.getView(ViewIds.lpb_bp) as LevelProgressBar
                        // The gauge takes diastolic first and systolic second, the reverse of the
                        // order in the text above.
                        pro.setCurrXBP(item.getDiastolic(), item.getSystolic())
                    } else {
                        holder.setText(
                            ViewIds.tv_last_bp_time,
                            "00:00"
                        )
                    }
                }
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {

                    val ll_sub = holder.getView(ViewIds.ll_blood_pressures) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_bp_card,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_unit_bp_card2,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_unit_bp_card,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_last_bp_time,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                }
            }
            //睡眠
            2 -> {
                // A null item or null payload shows 00 hours, 00 minutes and 00:00.
                if (item?.getData() == null) {
                    holder.setText(ViewIds.tv_sleep_hour, "00")
                    holder.setText(ViewIds.tv_sleep_min, "00")
                    holder.setText(
                        ViewIds.tv_last_sleep_time,
                        "00:00"
                    )
                } else {
                    // The payload must be a HashMap with the key totalSleep holding the day's
                    // SleepModel totals and the key sleepList holding a list of SleepModel
                    // entries. The value casts below throw if a key is absent or holds another
                    // class.
                    val stringMutableMap: HashMap<String, Any> =
                        item.getData() as HashMap<String, Any>
                    Logger.log("anys $stringMutableMap")
                    val sleep = stringMutableMap.get("totalSleep") as SleepModel
                    val list = stringMutableMap.get(
                                "sleepList") as List<*>
                    // Only deep and light minutes are added into the total.
                    val totalMin: Int = sleep.getDeepSleep() + sleep.getLightSleep() //总睡眠
                    // Splits the total into whole hours and leftover minutes. For example, 300
                    // deep + 150 light = 450 minutes gives 7 and 30, printed as 07 and 30 by %02d.
                    val hour = totalMin / 60
                    val min = totalMin % 60
                    holder.setText(
                        ViewIds.tv_sleep_hour,
                        String.format("%02d", hour)
                    )
                    holder.setText(ViewIds.tv_sleep_min,
                        String.format("%02d", min)
                    )
                    // Shows the end time of the first entry in sleepList; an empty list shows
                    // 00:00.
                    if (!list.isEmpty()) {
                        val item: SleepModel = list.first() as SleepModel
                        holder.setText(
                            ViewIds.tv_last_sleep_time,
                            DateHelper.format(
                                "HH:mm",
                                Date(1000L * item.getEndTime()),
                            ),
                        )
                    } else {
                        holder.setText(
                            ViewIds.tv_last_sleep_time,
                            "00:00"
                        )
                    }
                }
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_sleep) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_sleeps,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_sleep_hour,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_sleep_min,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_h,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_min,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_last_sleep_time,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                }
            }
            //运动
            3 -> {
                // Every arm of the type switch assigns both, including else, so both are set
                // before they are used after the switch.
                var sportDrawable: Int
                var sportTitle: String
                // A null item or null payload takes the no-data branch at the end. Another payload
                // class throws ClassCastException.
                val sportModel: SportModel? = item?.getData() as SportModel?
                val tvSportIcon = holder.getView<ImageView>(ViewIds.tv_sport_icon)
                val trajectoryView = holder.getView<TrajectoryView>(ViewIds.tv_location_card)
                // The trajectory view is hidden and the icon shown at the start of every bind, so
                // a recycled holder that last drew a track starts in the icon state. The GPS check
                // further down decides which of the two stays visible.
                if (trajectoryView == null) {
                } else {
                    trajectoryView.visibility = View.GONE
                }
                tvSportIcon?.visibility = View.VISIBLE
                Logger.log("页卡界面 $sportModel")
                // Used as the unit label before the type switch and in the no-data path. Any
                // CURR_UNIT other than 0 gets the imperial label, unlike the step card, which
                // accepts only 0 and 1.
                val strUnit =
                    if (SpUtils.getInt(
                            "CURR_UNIT",
                            0
                        ) == 0
                    ) "/" + OSportApplication.getContext().resources.getString(
                        StringIds.kmdistanceunit,
                    ) else "/" + OSportApplication.getContext().resources.getString(
                        StringIds.imdistanceunit,
                    )
                if (sportModel != null) {
                    // This distance and the unit written just below stay for types 1 to 5 and for
                    // unknown types. Every other listed type overwrites both with calories inside
                    // the switch, so these writes must come before it.
                    holder.setText(
                        ViewIds.tv_sport_distance,
                        ColorUtils.formatDecimal(sportModel.getDistance(), "0.00")
                    )
                    // Start time as hour and minute, converted from epoch seconds.
                    holder.setText(
                        ViewIds.tv_title_sport_time,
                        DateUtils.formatDate("HH:mm", Date(1000L * sportModel.getStartTime())),
                    )
                    // The cast throws ClassCastException if the layout's title view is not a
                    // ThemeTextView.
                    val titleView = holder.getView(ViewIds.tv_title_type) as ThemeTextView
                    // The theme is reloaded before the running card is coloured, so
                    // applyRunningCardTheme sees the current preference.
                    loadThemeColor()
                    applyRunningCardTheme(holder)
                    holder.setText(ViewIds.tv_sport_distance_unit, strUnit)
                    // Each known type picks an icon and a localized title. Types 2 and 5 share the
                    // running icon, and 24 and 29 share the aerobic icon. Type numbers not listed
                    // go to else.
                    when (sportModel.getSportType()) {
                        1 -> {
                            sportDrawable = DrawableRes.sport_history_walking_big
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_walk,
                            )
                        }
                        2 -> {
                            sportDrawable = DrawableRes.sport_history_running_big
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_run,
                            )
                        }
                        3 -> {
                            sportDrawable = DrawableRes.sport_history_run_indoor_big
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_runindoor,
                            )
                        }
                        4 -> {
                            sportDrawable = DrawableRes.sport_history_hiking_big
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_hiking,
                            )
                        }
                        5 -> {
                            sportDrawable = DrawableRes.sport_history_running_big
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_cross_run,
                            )
                        }
                        6 -> {
                            BPRepository.getGpsList(sportModel.getGpsKey()).isEmpty()
                            sportDrawable = DrawableRes.sport_history_cycling_big
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_cycing,
                            )
                            // From type 6 on, each listed type replaces the distance text through
                            // GoalUtils.setSportTextToHolder with the 0.00 pattern and shows the
                            // calorie unit instead of the distance unit.
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        7 -> {
                            sportDrawable = DrawableRes.sport_history_swimming_big
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_swim,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        8 -> {
                            sportDrawable = DrawableRes.sport_history_badminton
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_badminton,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        9 -> {
                            sportDrawable = DrawableRes.sport_history_baseball
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_baseball,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        10 -> {
                            sportDrawable = DrawableRes.sport_history_basketball
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_basketball,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        11 -> {
                            sportDrawable = DrawableRes.sport_history_football
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_football,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        12 -> {
                            sportDrawable = DrawableRes.sport_history_skipping
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_skipping,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        13 -> {
                            sportDrawable = DrawableRes.sport_history_tabletennis
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_tabletennis,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        14 -> {
                            sportDrawable = DrawableRes.sport_history_volleyball
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_volleyball,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        15 -> {
                            sportDrawable = DrawableRes.sport_history_yoga
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_yoga,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        16 -> {
                            sportDrawable = DrawableRes.sport_history_tennis
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_tennis,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        22 -> {
                            sportDrawable = DrawableRes.sport_history_gym
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_gym,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        27 -> {
                            sportDrawable = DrawableRes.sport_history_spinning
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_spinning,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        28 -> {
                            sportDrawable = DrawableRes.sport_history_pilates
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_pilates,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        29 -> {
                            sportDrawable = DrawableRes.sport_history_aerobic_exercises
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_aerobic_exercises,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        30 -> {
                            sportDrawable = DrawableRes.sport_history_boxing
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_boxing,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        31 -> {
                            sportDrawable = DrawableRes.sport_history_skating
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_skating,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        23 -> {
                            sportDrawable = DrawableRes.sport_history_cricket
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_cricket,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        24 -> {
                            sportDrawable = DrawableRes.sport_history_aerobic_exercises
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_exercisebike,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        25 -> {
                            sportDrawable = DrawableRes.sport_history_lazycar
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_lazycar,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        26 -> {
                            sportDrawable = DrawableRes.sport_history_rugby
                            sportTitle = OSportApplication.getContext().resources.getString(
                                StringIds.sport_type_rugby,
                            )
                            GoalUtils.setSportTextToHolder(sportModel, "0.00", holder, ViewIds.tv_sport_distance)
                            holder.setText(
                                ViewIds.tv_sport_distance_unit,
                                OSportApplication.getContext().resources.getString(StringIds.caloriesunit),
                            )
                        }
                        else -> {
                            androidx.health.connect.client.records.SharedHelpers.log("未知运动  ", sportModel.getSportType())
                            // Unknown types get drawable id 0 and an empty title. The title can
                            // still be replaced from RequestHelper.params below, and the Glide
                            // path uses this same id for its placeholder and error images.
                            sportDrawable = 0
                            sportTitle = ""
                        }
                    }
                    // The local icon is set first. When there is no GPS track and push images are
                    // available, Glide replaces it below.
                    tvSportIcon.setImageResource(sportDrawable)
                    // The params lookup at the end of this branch always writes titleView again,
                    // with either the pushed name or this same sportTitle.
                    titleView.text = sportTitle
                    // Maps the model's sport type to the key used by both push-data maps below.
                    // The key is the decimal string of this Int.
                    val type: Int = ColorUtils.getPushSportType(sportModel.getSportType())
                    // GPS points are fetched by the model's gps key. An empty list means the card
                    // shows an icon; a non-empty list means it draws the track.
                    val gpslist: List<GpsModel> =
                        BPRepository.getGpsList(sportModel.getGpsKey())
                    if (gpslist.isEmpty()) {
                        if (trajectoryView == null) {
                        } else {
                            trajectoryView.visibility = View.GONE
                        }
                        tvSportIcon.visibility = View.VISIBLE
                        // Push image data is shared state held in RequestHelper. When it is null,
                        // the local icon set above stays.
                        val imaga: SportPushImageData? = RequestHelper.pushImageData


                        if (imaga != null) {

                                // Looks up an image URL for the push type; the nullable cast turns
                                // a missing key into null instead of an exception. The placeholder
                                // and error drawables are the local sport icon, so that icon shows
                                // while loading and if the load fails. Glide gets the application
                                // context, so the request is not tied to the screen's lifecycle.
                                val urL =
                                    imaga.abstractImages[type.toString()] as String?
                                com.bumptech.glide.Glide.with(OSportApplication.getContext()).load(urL)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                    .placeholder(sportDrawable)
                                    .error(sportDrawable)
                                    .into(tvSportIcon)

                        }
                    } else {
                        if (trajectoryView == null) {
                        } else {
                            trajectoryView.visibility = View.VISIBLE
                        }
                        tvSportIcon.visibility = View.GONE
                        // Converts each GpsModel to a Maps LatLng in list order, so the track is
                        // drawn in the order the repository returns the points.
                        val ll: MutableList<LatLng> = ArrayList()
                        for (gps in gpslist) {
                            ll.add(LatLng(gps.getLatitude(), gps.getLongitude()))
                        }
                        if (trajectoryView != null) {
                            trajectoryView.setLocationList(ll)
                        }
                    }
                    // An optional map from push type key to display name. When it has the key,
                    // that name replaces the localized title; otherwise sportTitle is written
                    // again.
                    val lists = RequestHelper.params
                    if (lists!=null&&lists.containsKey(
                            type.toString(),
                        )
                    ) {
                        Logger.log("运动类型名：${lists[type.toString()]}")
                        // containsKey alone decides this branch, so a null value stored under the
                        // key is written as well, and TextView shows it as empty text.
                        val tittle = lists[type.toString()] as String?
                        titleView.text = tittle
                    } else {
                        titleView.text = sportTitle
                    }
                } else {
                    // No record today: the theme is still loaded and applied. The card shows
                    // dashes for distance and time, the generic sport icon and the running title.
                    loadThemeColor()
                    applyRunningCardTheme(holder)
                    holder.setText(ViewIds.tv_sport_distance, "--.--")
                    holder.setText(ViewIds.tv_title_sport_time, "--.--")
                    holder.setText(ViewIds.tv_sport_distance_unit, strUnit)
                    // The icon view was made visible at the top of the branch, and the trajectory
                    // view stays hidden.
                    holder.setImageResource(ViewIds.tv_sport_icon, DrawableRes.sport)
                    holder.setText(
                        ViewIds.tv_title_type,
                        OSportApplication.getContext().resources.getString(StringIds.sport_type_run),
                    )
                }
            }
            //经期
            15 -> {
                if (item != null) {
                    // The payload is a nullable list, and the cast throws ClassCastException for a
                    // non-list payload, unlike the cards that use as?. When the list is not empty,
                    // index 0 is a status code and index 2 a Date, so it needs at least three
                    // elements.
                    val list: List<*>? = item.getData() as List<*>?
                    val string1: String = ResourceUtils.getString(
                        StringIds.settings_womensHealth)
                    val string2: String = ResourceUtils.getString(
                        StringIds.settings_womensHealth)
                    val string3: String = ResourceUtils.getString(
                        StringIds.settings_womensHealth)
                    // Default label. It stays for a null or empty list and for any status code the
                    // when below does not match.
                    holder.setText(ViewIds.tv_female_cycle_line, string1)
                    if (list != null && !list.isEmpty()) {
                        if (baseDate != null) {
                            // Shows the Date at index 2 through DateHelper.formatDate.
                            holder.setText(
                                ViewIds.tv_female_cycle_time,
                                DateHelper.formatDate(
                                    list[2] as Date,
                                ),
                            )
                        }
                        // Status codes are compared by equality with the boxed element, so the
                        // element must be an Int to match. Codes 4, 5 and 6 write the three
                        // strings read above, and code 1 writes the menstruation label.
                        when (list[0]) {
                            4 -> holder.setText(ViewIds.tv_female_cycle_line, string1)
                            5 -> holder.setText(ViewIds.tv_female_cycle_line, string2)
                            6 -> holder.setText(ViewIds.tv_female_cycle_line, string3)
                            1 -> {
                                holder.setText(
                                    ViewIds.tv_female_cycle_line,
                                    ResourceUtils.getString(StringIds.womensHealth_menstruation)
                                )
                            }
                        }
                    }
                    // Unlike most cards, theming here sits inside the null-item check, so a null
                    // item leaves the layout's colours as they are.
                    if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                        val ll_sub = holder.getView(ViewIds.ll_women_health) as LinearLayout
                        ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                        if(themeModel?.getThemeName() == "black"){
                            ll_sub.alpha=0.7f
                        }
                        holder.setTextColor(
                            ViewIds.tv_female_cycle,
                            ColorUtils.parseColor(themeModel?.getTextColor())
                        )
                        holder.setTextColor(
                            ViewIds.tv_female_cycle_time,
                            ColorUtils.parseColor(themeModel?.getSubTextColor())
                        )
                        holder.setTextColor(
                            ViewIds.tv_female_cycle_line,
                            ColorUtils.parseColor(themeModel?.getTextColor())
                        )
                    }
                }
            }
            //ECG
            10 -> {
                if (item != null) {
                    // The payload is one ECGModel or null. Null shows --:-- for the time and does
                    // not touch the trace view.
                    val ecgModel: ECGModel? = item.getData() as ECGModel?
                    if (ecgModel != null) {

                        // Time of the recording through DateHelper.formatTime, from epoch seconds.
                        holder.setText(
                            ViewIds.tv_last_ecg_time,
                            DateHelper.formatTime(
                                Date(1000L * ecgModel.getTime()),
                            ),
                        )
                        val esv = holder.getView(ViewIds.esv_main_card) as EcgShowView
                        esv.setData(ecgModel.getEcgData(), 0)
                    } else {
                        holder.setText(
                            ViewIds.tv_last_ecg_time,
                            "--:--"
                        )
                    }
                }
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_ecgs) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_ecgs,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_last_ecg_time,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                }
            }

            //压力
            16 -> {
                if (item != null) {
                    val list = item.getData() as? List<*> ?: emptyList<Any>()
                    if (!list.isEmpty()) {
                        // Shadows the card item. The first PressureModel in the list is the one
                        // shown.
                        val item: PressureModel = list[0] as PressureModel
                        holder.setText(
                            ViewIds.tv_pressure_line,
                            item.getPressure().toString()
                        )
                        // Shows date and time through DateHelper.formatDateTime, unlike the
                        // heart-rate and blood-oxygen cards, which show hour and minute only.
                        holder.setText(
                            ViewIds.tv_last_pressure_time,
                            DateHelper.formatDateTime(
                                Date(
                                    1000L * item.getTime(),
                                ),
                            ),
                        )
                        // The gauge receives the raw pressure value. The level text below follows
                        // the thresholds in the comment there: for example, 65 is not below 60 but
                        // is below 80, so it shows the medium label.
                        val pb = holder.getView(ViewIds.lpb_pressure) as LevelProgressBar
                        val rep = item.getPressure()
                        //压力等级：<30 放松，<60 正常，<80 中等，其余偏高
                        if (item.getPressure() < 30){
                            holder.setText(ViewIds.tv_percentage_card, OSportApplication.getContext().resources.getString(StringIds.stress_relax))
                        }else if (item.getPressure() < 60){
                            holder.setText(ViewIds.tv_percentage_card, OSportApplication.getContext().resources.getString(StringIds.stress_normal))
                        }else if (item.getPressure() < 80){
                            holder.setText(ViewIds.tv_percentage_card, OSportApplication.getContext().resources.getString(StringIds.stress_medium))
                        } else{
                            holder.setText(ViewIds.tv_percentage_card, OSportApplication.getContext().resources.getString(StringIds.stress_high))
                        }
                        pb.setCurrX(rep)
                    } else {
                        // An empty list shows 0.00 and 00:00.
                        holder.setText(ViewIds.tv_pressure_line, "0.00")
                        holder.setText(
                            ViewIds.tv_last_pressure_time,
                            "00:00",
                        )
                    }
                }
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {


                    val ll_sub = holder.getView(ViewIds.ll_pressure) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_pressure,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_pressure_line,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )

                    holder.setTextColor(
                        ViewIds.tv_last_pressure_time,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_percentage_card,
                        ColorUtils.parseColor(themeModel?.getSubTextColor()))

                }
            }
            //体重
            17 -> {
                if (item != null) {
                    val list = item.getData() as? List<*> ?: emptyList<Any>()
                    if (!list.isEmpty()) {
                        // Shadows the card item. The first WeightModel in the list is the one
                        // shown.
                        val item: WeightModel = list[0] as WeightModel
                        // CURR_UNIT_WEIGHT 0 means kilograms, 2 means stones, and any other value
                        // means pounds. The same value picks the gauge factor further down, so
                        // both when blocks must stay in step.
                        val weightUnit = SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
                        when (weightUnit) {
                            0 -> {
                                // The stored weight is shown as is with the kg label, so the model
                                // value is taken to be kilograms.
                                holder.setText(
                                    ViewIds.tv_weight_line,
                                    Logger.round(item.getWeight(), "0.0")
                                        .toString()
                                )
                                holder.setText(
                                    ViewIds.tv_weight_card,
                                    OSportApplication.getContext().resources.getString(StringIds.kg),
                                )
                            }
                            // Stone display: the weight is converted to pounds, and the pound
                            // remainder after whole stones decides the format. For 75 kg, lb ≈
                            // 165.35, there are 11 whole stones and the remainder is ≈ 11.35. The
                            // two-decimal path below then shows 11 + 0.1135 with the 0.00 pattern,
                            // which is 11.11.
                            2 ->{
                                // lb 换算为英石：(lb - st) / 14 为整英石，st 为余下的磅数
                                val lb = item.getWeight() * 2.2046225f
                                // On floats, Kotlin's % keeps the sign of the dividend, so for a
                                // positive weight st lies in [0, 14).
                                val st=(lb%14)
                                // Remainders above 9 take the three-way format below, and 9 or
                                // less go to ratioWithOffset with 10 as its second argument. For
                                // 70 kg, lb ≈ 154.32 and st ≈ 0.32, so that case takes the else
                                // path with 11 whole stones.
                                if (st.toString().toFloat() > 9||st.toString().toFloat() < -9){
                                    val stones = (lb-st)/14
                                    var  sttext=(st/100+stones)
                                    // A remainder above 9 and below 11 shows the whole stones
                                    // followed by .10. A remainder from 11 up to 13 shows stones +
                                    // st / 100 with two decimals.
                                    if (st<11){
                                        holder.setText(
                                            ViewIds.tv_weight_line,
                                            sttext.toInt().toString()+".10"
                                        )
                                    }else{
                                        holder.setText(
                                            ViewIds.tv_weight_line,
                                            Logger.round(sttext, "0.00")
                                                .toString()
                                        )
                                    }
                                    // Runs after the writes above, so it overrides them. A
                                    // remainder above 13 shows the next whole stone with .0; for
                                    // example, st = 13.5 on 11 stones shows 12.0.
                                    if (st>13){
                                        holder.setText(
                                            ViewIds.tv_weight_line,
                                            (stones.toInt()+1).toString()+".0"
                                        )
                                    }
                                }else{
                                    holder.setText(
                                        ViewIds.tv_weight_line,
                                        CommonHelpers.ratioWithOffset(st, 10, (lb - st)/14, "0.0").toString()
                                    )
                                }
                                holder.setText(
                                    ViewIds.tv_weight_card,
                                    "st"
                                )
                            }
                            else -> {
                                // Pounds are kilograms divided by 0.45359236, so 70 kg gives about
                                // 154.32.
                                holder.setText(
                                    ViewIds.tv_weight_line,
                                    Logger.round(item.getWeight() / 0.45359236f, "0.00").toString()
                                )
                                holder.setText(
                                    ViewIds.tv_weight_card,
                                    OSportApplication.getContext().resources.getString(StringIds.lb),
                                )
                            }
                        }
                        // Shows date and time of the weighing, from epoch seconds.
                        holder.setText(
                            ViewIds.tv_last_weight_time,
                            DateHelper.formatDateTime(
                                Date(
                                    1000L * item.getTime(),
                                ),
                            ),
                        )
                        val pb = holder.getView(ViewIds.lpb_weight) as LevelProgressBar
                        val weight : Float
                        // The gauge position is the stored kilogram value times a per-unit factor,
                        // truncated to Int. For 70 kg this gives 28 for unit 0, 175 for unit 2,
                        // and 12 (from 12.6) for any other unit.
                        when (weightUnit) {
                            0 -> {
                                weight = item.getWeight() * 0.4f
                            }
                            2 ->{
                                weight = item.getWeight() * 2.5f
                            }
                            else -> {
                                weight = item.getWeight() * 0.18f
                            }
                        }
                        pb.setCurrX(weight.toInt())
                    } else {
                        // An empty list shows 0.00 and 00:00.
                        holder.setText(ViewIds.tv_weight_line, "0.00")
                        holder.setText(
                            ViewIds.tv_last_weight_time,
                            "00:00",
                        )
                    }
                }
                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_weight) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_weight,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_weight_line,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_last_weight_time,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_weight_card,
                        ColorUtils.parseColor(themeModel?.getSubTextColor()))


                }
            }

            //血糖
            18 -> {
                if (item != null) {
                    // The payload is one model or null. Another payload class throws
                    // ClassCastException, and null writes only 0.00 to the value text.
                    val bloodGlucose: BloodGlucoseModel? = item.getData() as BloodGlucoseModel?
                    OSportApplication.getContext().resources.getString(StringIds.temp_nomal)
                    if (bloodGlucose != null) {
                        // The reading passes through Logger.round with the 0.00 pattern before it
                        // is shown.
                        holder.setText(
                            ViewIds.tv_blood_glucose_card, "${Logger.round(
                                bloodGlucose.getBloodGlucose(),
                                "0.00",
                            )}"
                        )
                        holder.setText(
                            ViewIds.tv_last_blood_glucose_card_time,
                            DateHelper.formatTime(
                                Date(1000L * bloodGlucose.getTime()),
                            ),
                        )
                        val pro = holder.getView(ViewIds.lpb_blood_glucose_card) as LevelProgressBar
                        Logger.log("")
                        // The gauge position is the reading divided by 8 and truncated: 6.5 gives
                        // 0 and 16.0 gives 2.
                        pro.setCurrX((bloodGlucose.getBloodGlucose() / 8.0f).toInt()
                        )
                    } else {
                        holder.setText(ViewIds.tv_blood_glucose_card, "0.00")
                    }
                }

                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {

                    val ll_sub = holder.getView(ViewIds.ll_body_blood_glucose_card) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_body_blood_glucose_cards,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_last_blood_glucose_card_time,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_blood_glucose_card,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.str_blood_glucose_card,
                        ColorUtils.parseColor(themeModel?.getSubTextColor())
                    )
                }
            }

            //人体成分
            19 -> {
                if (item != null) {
                    val list: BodyCompositionModel? = item.getData() as BodyCompositionModel?

                    ResourceUtils.getString(StringIds.temp_nomal)
                    // The unit label follows CURR_UNIT_WEIGHT: 1 is pounds and 2 is stones per
                    // square metre. Unlike the weight card, any other value falls to kilograms.
                    // The label is written before the null check, so it updates even when there is
                    // no model.
                    when (SpUtils.getInt(
                        "CURR_UNIT_WEIGHT",
                        0,
                    )) {
                        1 -> {
                            holder.setText(
                                ViewIds.tv_body_composition_card,
                                "lbs/㎡"
                            )
                        }
                        2 ->{
                            holder.setText(
                                ViewIds.tv_body_composition_card,
                                "st/㎡"
                            )
                        }
                        else ->
                            holder.setText(
                                ViewIds.tv_body_composition_card,
                                "kg/㎡"
                            )
                    }
                    if (list != null ) {
                        // The BMI is formatted by ResourceUtils.formatValue and is not converted
                        // by the unit chosen above.
                        holder.setText(
                            ViewIds.tv_body_compositiont_line,
                            ResourceUtils.formatValue(list.getBmi())
                        )
                        holder.setText(
                            ViewIds.tv_last_body_composition_time_card,
                            DateHelper.formatTime(
                                Date(1000L * list.getTime()),
                            ),
                        )
                        val pro = holder.getView(ViewIds.lpb_body_composition_card) as LevelProgressBar
                        // The guard keeps a BMI of 0 or below from being used as a divisor.
                        // Otherwise the gauge gets 40 / BMI truncated: BMI 20 gives 2 and BMI 25
                        // gives 1.
                        if (list.getBmi()>0)pro.setCurrX((40 / list.getBmi()).toInt()) else  pro.setCurrX(0)
                    } else {
                        holder.setText(
                            ViewIds.tv_body_compositiont_line,
                            "0.0"
                        )
                        holder.setText(
                            ViewIds.tv_last_body_composition_time_card,
                            "00.00"
                        )
                    }
                }

                if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_body_composition_card) as LinearLayout
                    ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    holder.setTextColor(
                        ViewIds.tv_body_composition_card,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_body_compositiont_line,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                    holder.setTextColor(
                        ViewIds.tv_body_composition,
                        ColorUtils.parseColor(themeModel?.getTextColor())

                    )
                    holder.setTextColor(
                        ViewIds.tv_last_body_composition_time_card,
                        ColorUtils.parseColor(themeModel?.getTextColor())
                    )
                }
            }

            //轨迹卡片
            20 -> {
                // This card binds no data in convert; only its colours are set here. It calls
                // Color.parseColor directly, which throws IllegalArgumentException on a malformed
                // colour string, so empty strings go to white first.
                if ( themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                    val ll_sub = holder.getView(ViewIds.ll_body_trajectory_card) as LinearLayout
                    ll_sub.setBackgroundColor(
                        if (themeModel?.getBgColor() != ""
                            && !TextUtils.isEmpty(themeModel?.getBgColor())
                        ) {
                            (Color.parseColor(themeModel?.getBgColor()))
                        } else {
                            // An empty or null background colour falls back to white instead of
                            // reaching Color.parseColor.
                            Color.WHITE
                        },
                    )
                    if(themeModel?.getThemeName() == "black"){
                        ll_sub.alpha=0.7f
                    }
                    //标题
                    holder.setTextColor(
                        ViewIds.tv_body_trajectory_cards,
                        if (themeModel?.getTextColor() != ""
                            && !TextUtils.isEmpty(themeModel?.getTextColor())
                        ) {
                            (Color.parseColor(themeModel?.getTextColor()))
                        } else {
                            Color.WHITE
                        },
                    )
                }
            }
            //每日一句
            21 -> {
                if (item != null) {
                    // The payload is one quote model or null. With null, content and author are
                    // written as null, which TextView shows as empty text.
                    val todayModel: TodayQuoteTextModel? = item.getData() as TodayQuoteTextModel?
                    holder.setText(ViewIds.tv_today_quote_value_cards, todayModel?.getContent())
                    holder.setText(ViewIds.tv_today_quote_author_cards, todayModel?.getAuthor())
                    if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
                        // The container here is a RelativeLayout, not the LinearLayout used by the
                        // other cards, and the cast must match the layout. Theming is inside the
                        // null-item check, as on the cycle card.
                        val ll_sub = holder.getView(ViewIds.ll_today_quote_card) as RelativeLayout
                        ll_sub.setBackgroundColor(
                            (ColorUtils.parseColor(themeModel?.getBgColor())),
                        )
                        if(themeModel?.getThemeName() == "black"){
                            ll_sub.alpha=0.7f
                        }
                        //标题
                        holder.setTextColor(
                            ViewIds.tv_today_quote_cards,
                            ColorUtils.parseColor(themeModel?.getTextColor())

                        )
                        holder.setTextColor(
                            ViewIds.tv_today_quote_value_cards,
                            ColorUtils.parseColor(themeModel?.getTextColor())
                        )
                        holder.setTextColor(
                            ViewIds.tv_today_quote_author_cards,
                            ColorUtils.parseColor(themeModel?.getTextColor())
                        )
                    }
                }
            }

        }
    }

    /**
     * Colours the sport card with the same gate and black-theme dimming as the other cards. The
     * sport branch of convert calls it right after loadThemeColor in both its data and no-data
     * paths, so it sees a freshly loaded model.
     */
    fun applyRunningCardTheme(helper: BaseViewHolder) {
        // If the model is null or has no text colour, or both theming and night mode are off, the
        // card keeps its layout colours.
        if (themeModel?.getTextColor() != null&&(isColorEnabled||isNightMode)) {
            val ll_sub = helper.getView(ViewIds.ll_running) as LinearLayout
            ll_sub.setBackgroundColor(ColorUtils.parseColor(themeModel?.getBgColor()))
            if(themeModel?.getThemeName() == "black"){
                ll_sub.alpha=0.7f
            }
            helper.setTextColor(
                ViewIds.tv_toady_sport_card_records,
                ColorUtils.parseColor(themeModel?.getTextColor())
            )
            helper.setTextColor(
                ViewIds.tv_title_sport_time,
                ColorUtils.parseColor(themeModel?.getTextColor())
            )
            helper.setTextColor(
                ViewIds.tv_title_type,
                ColorUtils.parseColor(themeModel?.getTextColor())
            )
            helper.setTextColor(
                ViewIds.tv_sport_distance,
                ColorUtils.parseColor(themeModel?.getTextColor())
            )
            helper.setTextColor(
                ViewIds.tv_sport_distance_unit,
                ColorUtils.parseColor(themeModel?.getTextColor())
            )
        }
    }
}
