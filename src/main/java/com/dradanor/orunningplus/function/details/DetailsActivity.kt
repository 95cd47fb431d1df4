/*
 * Builds a detail screen from the "TodayDataType" extra. pagesOf maps the type to a title resource
 * and an ordered list of (tab title, fragment factory) pairs. initView stores that list in pages,
 * gives its titles to the tab strip and shows page 0, and each later tab selection shows the page
 * at that index. Every show runs the page's factory, so a page's fragment is created anew each
 * time its tab is picked, and it replaces whatever fragment held the content container.
 */
package com.dradanor.orunningplus.function.details

import android.view.View
import androidx.fragment.app.Fragment
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityDetailsBinding
import com.dradanor.orunningplus.function.details.bloodGlucose.day.BloodGlucoseDetailDayFragment
import com.dradanor.orunningplus.function.details.bloodGlucose.month.BloodGlucoseDetailMonthFragment
import com.dradanor.orunningplus.function.details.bloodGlucose.week.BloodGlucoseDetailWeekFragment
import com.dradanor.orunningplus.function.details.boDeatails.week.BoDetailWeekFragment
import com.dradanor.orunningplus.function.details.bodyCompositionDetails.day.BodyCompositionDayFragment
import com.dradanor.orunningplus.function.details.bodyCompositionDetails.month.BodyCompositionMonthFragment
import com.dradanor.orunningplus.function.details.bodyCompositionDetails.week.BodyCompositionWeekFragment
import com.dradanor.orunningplus.function.details.bpDeatails.day.BpDetailDayFragment
import com.dradanor.orunningplus.function.details.bpDeatails.month.BpDetailMonthFragment
import com.dradanor.orunningplus.function.details.bpDeatails.week.BpDetailWeekFragment
import com.dradanor.orunningplus.function.details.caloriesDeatails.day.CaloriesDetailDayFragment
import com.dradanor.orunningplus.function.details.caloriesDeatails.month.CaloriesDetailMonthFragment
import com.dradanor.orunningplus.function.details.caloriesDeatails.week.CaloriesDetailWeekFragment
import com.dradanor.orunningplus.function.details.distanceDeatails.day.DistanceDetailDayFragment
import com.dradanor.orunningplus.function.details.distanceDeatails.month.DistanceDetailMonthFragment
import com.dradanor.orunningplus.function.details.distanceDeatails.week.DistanceDetailWeekFragment
import com.dradanor.orunningplus.function.details.heartDetails.day.HeartDetailDayFragment
import com.dradanor.orunningplus.function.details.heartDetails.month.HeartDetailMonthFragment
import com.dradanor.orunningplus.function.details.heartDetails.week.HeartDetailWeekFragment
import com.dradanor.orunningplus.function.details.pecificDetails.day.PressureDetailDayFragment
import com.dradanor.orunningplus.function.details.sleepDetails.day.SleepDetailDayFragment
import com.dradanor.orunningplus.function.details.sleepDetails.month.SleepDetailMonthFragment
import com.dradanor.orunningplus.function.details.stepDeatails.day.StepDetailDayFragment
import com.dradanor.orunningplus.function.details.stepDeatails.week.StepDetailWeekFragment
import com.dradanor.orunningplus.function.details.tempDeatails.day.TempDetailDayFragment
import com.dradanor.orunningplus.function.details.tempDeatails.month.TempDetailMonthFragment
import com.dradanor.orunningplus.function.details.tempDeatails.week.TempDetailWeekFragment
import com.dradanor.orunningplus.function.details.weightDetails.day.WeightDetailDayFragment
import com.dradanor.orunningplus.function.details.weightDetails.week.WeightDetailWeekFragment
import com.dradanor.orunningplus.view.navigationtabstrip.NavigationTabStrip

/**
 * The detail pages of one kind of health data ("TodayDataType", as the today cards number them:
 * 0 steps, 1 heart rate, 2 sleep, 5 temperature, 6 calories, 7 distance, 8 blood pressure,
 * 9 blood oxygen, 16 stress, 17 weight, 18 blood glucose, 19 body composition), one tab per period
 * it has (day, week, month). The day to show arrives as the sticky "TodayDate" event.
 */
class DetailsActivity : BaseActivity<ActivityDetailsBinding>() {
    /**
     * The order of this list is the tab order, because both the strip titles and show read it by
     * index.
     */
    private var pages: List<Pair<Int, () -> Fragment>> = emptyList()

    override fun getLayoutId() = R.layout.activity_details

    override fun initInfo() {}

    override fun initData() {}

    override fun initView() {
        // A missing extra reads as 0, which falls into pagesOf's else branch and shows the steps
        // pages, as does any type the when does not list.
        val type = intent.getIntExtra("TodayDataType", 0)
        val (title, periods) = pagesOf(type)
        pages = periods
        initToolbar(mBind.includeToolbar, getString(title), true)
        // The titles are string resource ids, spread as varargs in the same order as pages.
        mBind.tabStrip.setTitles(*pages.map { it.first }.toIntArray())
        mBind.tabStrip.setOnTabStripSelectedIndexListener(object : NavigationTabStrip.OnTabStripSelectedIndexListener {
            override fun onStartTabSelected(title: String, index: Int) {}

            // Only the end of a tab selection switches the page; the start is ignored.
            override fun onEndTabSelected(title: String, index: Int) = show(index)
        })
        // Types with a single page, blood oxygen and stress, hide the strip, and show(0) below
        // still displays their one page.
        mBind.tabStrip.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
        show(0)
    }

    private fun show(index: Int) {
        // An index outside pages is ignored, so a stray tab index shows nothing new.
        val page = pages.getOrNull(index) ?: return
        // commitAllowingStateLoss lets the replace go through even after the activity's state was
        // saved, at the risk of the change being lost if the activity is restored.
        supportFragmentManager.beginTransaction().replace(R.id.fl_details_content, page.second()).commitAllowingStateLoss()
    }

    /**
     * Returns the title resource and the pages; each page holds a lambda, so a fragment is built
     * only when shown. E.g. type 9 yields only a week page for blood oxygen, type 17 a day and a
     * week page for weight.
     */
    private fun pagesOf(type: Int): Pair<Int, List<Pair<Int, () -> Fragment>>> {
        val day = R.string.day
        val week = R.string.week
        val month = R.string.month
        return when (type) {
            1 -> R.string.manage_hr to listOf(day to { HeartDetailDayFragment() }, week to { HeartDetailWeekFragment() }, month to { HeartDetailMonthFragment() })
            2 -> R.string.sleep to listOf(day to { SleepDetailDayFragment() }, month to { SleepDetailMonthFragment() })
            5 -> R.string.str_main_temp to listOf(day to { TempDetailDayFragment() }, week to { TempDetailWeekFragment() }, month to { TempDetailMonthFragment() })
            6 -> R.string.sport_detail_calories to listOf(day to { CaloriesDetailDayFragment() }, week to { CaloriesDetailWeekFragment() }, month to { CaloriesDetailMonthFragment() })
            7 -> R.string.distance to listOf(day to { DistanceDetailDayFragment() }, week to { DistanceDetailWeekFragment() }, month to { DistanceDetailMonthFragment() })
            8 -> R.string.str_main_bp to listOf(day to { BpDetailDayFragment() }, week to { BpDetailWeekFragment() }, month to { BpDetailMonthFragment() })
            9 -> R.string.str_main_sp02 to listOf(week to { BoDetailWeekFragment() })
            16 -> R.string.home_stress to listOf(day to { PressureDetailDayFragment() })
            17 -> R.string.profile_weight to listOf(day to { WeightDetailDayFragment() }, week to { WeightDetailWeekFragment() })
            18 -> R.string.blood_glucose to listOf(day to { BloodGlucoseDetailDayFragment() }, week to { BloodGlucoseDetailWeekFragment() }, month to { BloodGlucoseDetailMonthFragment() })
            19 -> R.string.home_body_composition to listOf(day to { BodyCompositionDayFragment() }, week to { BodyCompositionWeekFragment() }, month to { BodyCompositionMonthFragment() })
            else -> R.string.steps to listOf(day to { StepDetailDayFragment() }, week to { StepDetailWeekFragment() })
        }
    }

    override fun onClick(v: View) {}
}
