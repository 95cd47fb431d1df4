/*
 * Lets the user view and change daily goals for steps, distance, calories and sleep. Each goal is
 * shown as text, and tapping its row opens a single-column wheel picker. initView fills the rows
 * from a user profile loaded once at construction, applies optional theme colours, resolves the
 * dialog colours, and wires each row to showOptionsPicker with a value list and a start index
 * derived from the current goal. The picker callback writes the chosen value back into that same
 * profile object and hands it to DeviceManager. Distance stays in kilometres throughout, and
 * formatDistance converts it to miles only for display when the stored unit setting is non-zero.
 */
package com.dradanor.orunningplus.function.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityGoalBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder
import com.dradanor.orunningplus.utils.Logger
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import res.StringIds
import com.dradanor.orunningplus.utils.Logger as AppLogger

class GoalActivity : BaseActivity<ActivityGoalBinding>() {
    /**
     * initView overwrites this and titleColor with resolved colours, and showOptionsPicker reads
     * both, so the picker should only be opened after initView has run.
     */
    private var bgColor: Int = ColorIds.colorPrimary
    private var titleColor: Int = ColorIds.white_date_text_color

    companion object {
        const val DEFAULT_VALUE = 0

        // CURR_UNIT 0 is metric; otherwise the kilometre value is shown in miles
        @JvmStatic
        fun formatDistance(distance: Float): String {
            return if (SpUtils.getInt("CURR_UNIT", 0) == 0) {
                distance.toString()
            } else {
                CommonHelpers.floatToString(Logger.formatDecimal(distance * 0.6213712f, "0.0"))
            }
        }
    }

    /**
     * Picker type codes. Steps uses the literal 0, and the confirm callback treats every code
     * other than 0, 1 and 2 as sleep.
     */
    private val TYPE_DISTANCE = 1
    private val TYPE_CALORIES = 2
    private val TYPE_SLEEP = 3
    /**
     * Read once when the activity is constructed, so the unit labels below keep the setting that
     * was in force at that moment.
     */
    private val unit = SpUtils.getInt("CURR_UNIT", 0)
    private val stepsUnit = ResourceUtils.getString(StringIds.steps_unit)
    private val distanceUnit = if (unit == 0) {
        ResourceUtils.getString(StringIds.kmdistanceunit)
    } else {
        ResourceUtils.getString(StringIds.imdistanceunit)
    }
    private val caloriesUnit = if (unit == 0) {
        ResourceUtils.getString(StringIds.caloriesunit)
    } else {
        ResourceUtils.getString(StringIds.caloriesunit)
    }

    private val hourUnit = ResourceUtils.getString(StringIds.str_main_hour)

    override fun getLayoutId(): Int {
        return LayoutIds.activity_goal
    }

    override fun initView() {
        // Each row shows the stored goal followed by its unit, and distance passes through
        // formatDistance so imperial users see miles.
        mBind.stepsGoalValue.setText(userInfo.stepGoal().toString() + " " + stepsUnit)
        mBind.distanceGoalValue.setText(formatDistance(userInfo.distanceGoal().toFloat()) + " " + distanceUnit)
        mBind.caloriesGoalValue.setText(userInfo.calorieGoal().toString() + " " + caloriesUnit)
        // Sleep is stored in minutes, since the picker saves hours times 60, so dividing by 60
        // shows hours.
        mBind.sleepGoalValue.setText((userInfo.sleepGoal() / 60).toString() + " " + hourUnit)
        initToolbar(mBind.includeToolbar, AppContext.getContext().resources.getString(StringIds.dailygoal), true)

        // showCaloriesView is read from settings at construction, and when it is false the whole
        // calories row is hidden.
        if (!showCaloriesView) {
            mBind.caloriesContainer.visibility = View.GONE
        }
        mBind.stepsItem.setOnClickListener {
            val stepsList: MutableList<String> = ArrayList<String>()
            // Produces 500 to 99990 in steps of 10, which is 9950 entries.
            for (i in 500..99999 step 10) {
                stepsList.add(i.toString())
            }
            // Maps the goal to its row: a goal of 8000 gives (8000-500)/10 = 750, the row "8000".
            // Goals below 500 clamp to the first row.
            showOptionsPicker(0, ((userInfo.stepGoal() - 500) / 10).coerceAtLeast(0), ResourceUtils.getString(StringIds.steps), stepsList)
        }
        mBind.distanceItem.setOnClickListener {
            // kilometre values from 1.0 to 65.0 in steps of 0.1
            val distanceList: MutableList<String> = ArrayList<String>()
            for (i in 10..650) {
                distanceList.add((i / 10f).toString())
            }
            // A goal of 5.0 km gives round(50)-10 = 40, and row 40 holds "5.0". The list keeps
            // kilometre values even when miles are displayed.
            showOptionsPicker(1, ((userInfo.distanceGoal() * 10).roundToInt() - 10).coerceAtLeast(0), ResourceUtils.getString(StringIds.distance), distanceList)
        }
        mBind.caloriesItem.setOnClickListener {
            val calorieList: MutableList<String> = ArrayList<String>()
            // Produces 9990 entries from 10 to 9999, so the row index is the goal minus 10; for
            // example, 300 gives row 290.
            for (i in 10..9999) {
                calorieList.add(i.toString())
            }
            showOptionsPicker(2, (userInfo.calorieGoal() - 10).coerceAtLeast(0), ResourceUtils.getString(StringIds.caloriesunit), calorieList)
        }
        mBind.sleepItem.setOnClickListener {
            // hour values from 0.5 to 24.0 in steps of 0.5
            val sleepList: MutableList<String> = ArrayList<String>()
            for (i in 1..48) {
                sleepList.add((i * 0.5f).toString())
            }
            // Converts stored minutes to half-hour rows: 480 minutes gives 480/60/0.5 = 16, minus
            // 1 is row 15, which holds "8.0".
            showOptionsPicker(3, ((userInfo.sleepGoal() / 60.0f / 0.5f).toInt() - 1).coerceAtLeast(0), ResourceUtils.getString(StringIds.sleep), sleepList)
        }

        when {
            // Theme colours are applied only when the theme supplies a label colour; otherwise the
            // layout's own colours stay.
            getThemeColor()?.labelTextColor() != null -> {
                // In a dark setting the toolbar always takes the theme colours, while in a light
                // setting only non-"white" themes recolour it. Each colour falls back to white
                // when the theme string is null or empty.
                if (!Logger.getSettings().isLightTheme()) {
                    mBind.includeToolbar.toolbarTitle.setTextColor(if (getThemeColor()?.toolbarTextColor() != "" && !TextUtils.isEmpty(getThemeColor()?.toolbarTextColor())) Color.parseColor(getThemeColor()?.toolbarTextColor()) else ContextCompat.getColor(this, R.color.white))
                    mBind.includeToolbar.toolbarBackground.setBackgroundColor(if (getThemeColor()?.toolbarBackgroundColor() != "" && !TextUtils.isEmpty(getThemeColor()?.toolbarBackgroundColor())) Color.parseColor(getThemeColor()?.toolbarBackgroundColor()) else ContextCompat.getColor(this, R.color.white))
                } else {
                    if (getThemeColor()?.themeName() != "white") {
                        mBind.includeToolbar.toolbarTitle.setTextColor(if (getThemeColor()?.toolbarTextColor() != "" && !TextUtils.isEmpty(getThemeColor()?.toolbarTextColor())) Color.parseColor(getThemeColor()?.toolbarTextColor()) else ContextCompat.getColor(this, R.color.white))
                        mBind.includeToolbar.toolbarBackground.setBackgroundColor(if (getThemeColor()?.toolbarBackgroundColor() != "" && !TextUtils.isEmpty(getThemeColor()?.toolbarBackgroundColor())) Color.parseColor(getThemeColor()?.toolbarBackgroundColor()) else ContextCompat.getColor(this, R.color.white))
                    }
                }
                mBind.stepsLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.labelTextColor()))
                mBind.distanceLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.labelTextColor()))
                mBind.caloriesLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.labelTextColor()))
                mBind.sleepLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.labelTextColor()))
                mBind.stepsGoalValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.valueTextColor()))
                mBind.distanceGoalValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.valueTextColor()))
                mBind.caloriesGoalValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.valueTextColor()))
                mBind.sleepGoalValue.setTextColor(ColorUtils.parseColor(getThemeColor()?.valueTextColor()))
                // Two background colours give a left-to-right gradient, and any other count uses
                // the first colour alone.
                if (getBackGroundColorLists()?.size == 2) {
                    val orientation1 = GradientDrawable.Orientation.LEFT_RIGHT
                    val colors1 = intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.parseColor(getBackGroundColorLists()?.get(1)))
                    val gradientDrawable = GradientDrawable(orientation1, colors1)
                    mBind.goalBackground.background = gradientDrawable
                } else {
                    mBind.goalBackground.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                }


            }
        }
        // The back-icon tint is skipped for the "white" theme. The inner check also covers a null
        // colour string, which the outer != "" test lets through.
        if (getThemeColor()?.toolbarIconColor() != "") {
            if (getThemeColor()?.themeName() != "white") {
                mBind.includeToolbar.toolbarBack.setColorFilter(if (getThemeColor()?.toolbarIconColor() != "" && !TextUtils.isEmpty(getThemeColor()?.toolbarIconColor())) Color.parseColor(getThemeColor()?.toolbarIconColor()) else ContextCompat.getColor(this, R.color.white))
            }
        }

        // The dialog background uses the theme's dialog colour, falling back to white, when a
        // theme label colour exists; otherwise it uses the app's primary colour.
        bgColor = when {
            getThemeColor()?.labelTextColor() != null -> {
                if (getThemeColor()?.dialogBackgroundColor() != "" && !TextUtils.isEmpty(getThemeColor()?.dialogBackgroundColor())) Color.parseColor(getThemeColor()?.dialogBackgroundColor()) else ContextCompat.getColor(this, R.color.white)
            }
            else -> ContextCompat.getColor(this, ColorIds.colorPrimary)
        }

        // The picker title colour follows the theme label colour, again falling back to white, or
        // uses a fixed app colour when there is no theme.
        titleColor = when {
            getThemeColor()?.labelTextColor() != null -> {
                if (getThemeColor()?.labelTextColor() != "" && !TextUtils.isEmpty(getThemeColor()?.labelTextColor())) Color.parseColor(getThemeColor()?.labelTextColor()) else ContextCompat.getColor(this, R.color.white)
            }
            else -> ContextCompat.getColor(this, ColorIds.white_date_text_color)
        }



    }

    override fun initData() {
    }

    /**
     * Row clicks are handled by the listeners set in initView, so this override does nothing.
     */
    override fun onClick(v: View) {


    }
    override fun initInfo() {
    }

    private val showCaloriesView =
        Logger.getSettings().isCaloriesGoalSupported()

    /**
     * A single profile instance is shared by initView's start positions and every picker callback.
     * Each confirmed pick mutates it and then passes it to DeviceManager.saveUserInfo.
     */
    private val userInfo: UserInfoModel = AppLogger.getUserInfo()

    /**
     * Builds and shows a one-wheel picker. list holds the raw values that get saved, while the
     * wheel may show a converted copy. localPosition preselects a row and should be a valid index
     * into list.
     */
    fun showOptionsPicker(
        type: Int,
        localPosition: Int,
        title: String,
        list: MutableList<String>
    ) {
        var options2Items = list
        // Holds the unit text chosen below, so the confirm callback and setLabels use the same
        // string.
        var unit = Ref.ObjectRef<String>()
        unit.element = ""

        // Chooses the unit and header icon for each type. An unknown type keeps an empty unit and
        // the steps icon.
        val tipImage = when (type) {
            0 -> {
                unit.element = stepsUnit
                DrawableRes.information_goal_steps_selected
            }
            TYPE_DISTANCE -> {
                unit.element = distanceUnit
                // Only distance gets a separate display list, so imperial users scroll through
                // miles while options1 still indexes the kilometre list.
                options2Items = ArrayList<String>()
                list.forEach {
                    (options2Items as ArrayList<String>).add(formatDistance(it.toFloat()))
                }
                DrawableRes.information_goal_distance_selected
            }
            TYPE_CALORIES -> {
                unit.element = caloriesUnit
                DrawableRes.information_goal_calories_selected
            }
            TYPE_SLEEP -> {
                unit.element = hourUnit
                DrawableRes.information_goal_sleep_selected
            }
            else -> DrawableRes.information_goal_steps_selected
        }

        // options1 is the selected row. Only the first wheel is populated, so options2 and
        // options3 are unused.
        val pvOptions = OptionsPickerBuilder(this
        ) { options1, options2, options3, v ->
            // show the picked goal with its unit
            when (type) {
                0 -> mBind.stepsGoalValue.setText(list[options1] + " " + unit.element)
                // Re-formats the kilometre value so the row text matches the unit shown on the
                // wheel.
                TYPE_DISTANCE -> mBind.distanceGoalValue.setText(formatDistance(list[options1].toFloat()) + " " + unit.element)
                TYPE_CALORIES -> mBind.caloriesGoalValue.setText(list[options1] + " " + unit.element)
                else -> mBind.sleepGoalValue.setText(list[options1] + " " + unit.element)
            }
            // store the goal in the user's profile and tell the watch, as the first-run goal pages do
            when (type) {
                // Steps are saved as an int, distance in km, and calories as a float. Sleep is
                // converted from hours to minutes, so 8.0 becomes 480.
                0 -> userInfo.stepGoal = list[options1].toInt()
                TYPE_DISTANCE -> userInfo.distanceGoal = list[options1].toFloat()
                TYPE_CALORIES -> userInfo.caloriesGoal = list[options1].toFloat()
                else -> userInfo.sleepGoal = list[options1].toFloat() * 60
            }
            DeviceManager.instance.saveUserInfo(userInfo, true)
        }
            .setTitleColor(titleColor)
            .setSubmitColor(iconColor)
            .setCancelColor(iconColor)
            .setTitleText(title)
            .setSelectOptions(localPosition)
            .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .setLabels(unit.element.lowercase(), null, null)
            .setIcon(tipImage)
            .isCenterLabel(true)
            .setSubmitText(getString(StringIds.ok))
            .setCancelText(getString(StringIds.button_cancel))
            .setTitleBgColor(bgColor)
            .setBgColor(bgColor)
            .build<String>()
        // Fills the first wheel with the display list and leaves the second and third wheels
        // empty.
        pvOptions.setNPicker(options2Items, null, null)
        pvOptions.show()


    }

    override fun onResume() {
        super.onResume()

    }

}
