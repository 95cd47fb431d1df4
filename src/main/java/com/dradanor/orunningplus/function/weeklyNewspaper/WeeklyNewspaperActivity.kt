/*
 * Finds the start of the current week and builds the step, distance and calorie series for it with
 * WeeklyNewspaperModel. It hands each series to the presenter, which draws it on its chart. The
 * presenter is attached in initView, before initData uses it, and detached in onDestroy.
 */
package com.dradanor.orunningplus.function.weeklyNewspaper

import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityWeeklyNewspaperBinding
import com.dradanor.orunningplus.utils.SpUtils
import java.util.Calendar

/** The weekly report: this week's steps, distance and calories by day, as bar charts. */
class WeeklyNewspaperActivity : BaseActivity<ActivityWeeklyNewspaperBinding>(), WeeklyNewspaperContract.View {
    private val presenter = WeeklyNewspaperPresenter()
    private val model = WeeklyNewspaperModel()

    override fun getLayoutId(): Int = R.layout.activity_weekly_newspaper

    override fun initView() {
        mBind.toolbarTitle.text = getString(R.string.weekly_newspaper)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        presenter.attachView(this)
    }

    override fun initData() {
        val calendar = Calendar.getInstance()
        // The week starts on Saturday, Sunday or Monday as "time_format_week" says (0, 1, other).
        calendar.firstDayOfWeek = when (SpUtils.getInt("time_format_week", 2)) {
            0 -> Calendar.SATURDAY
            1 -> Calendar.SUNDAY
            else -> Calendar.MONDAY
        }
        // Setting DAY_OF_WEEK to the first weekday moves back within the current week as
        // firstDayOfWeek defines it. For example, with a Monday start, a Thursday moves back three
        // days.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        // The hour, minute and second are cleared so the week starts at midnight of its first day.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val firstDay = calendar.time
        // Each series is wrapped under the key "map", the form the presenter's chart methods take.
        presenter.showBarChart(mapOf("map" to model.stepBars(firstDay)), mBind.barChartStep)
        presenter.showBarChart2(mapOf("map" to model.distanceBars(firstDay)), mBind.barChartDistance)
        presenter.showBarChart3(mapOf("map" to model.calorieBars(firstDay)), mBind.barChartCalories)
        presenter.getHeadPortrait("")
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    override fun showHeadPortrait(s: String) {
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
