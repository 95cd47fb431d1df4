package com.dradanor.orunningplus.function.trajectory

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityTrajectoryPlanningBinding

/** Route planning: a route planned from a start and an end, or one drawn point by point. */
class TrajectoryPlanningActivity : BaseActivity<ActivityTrajectoryPlanningBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_trajectory_planning

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.trajectory_planning)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        mBind.tvAutomatic.setOnClickListener { open("AutomaticPlanningSearchFirstActivity") }
        mBind.tvManual.setOnClickListener { open("TrajectoryManualPlanningActivity") }
    }

    private fun open(screen: String) {
        startActivity(Intent().setClassName(this, "com.dradanor.orunningplus.function.trajectory.$screen"))
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
