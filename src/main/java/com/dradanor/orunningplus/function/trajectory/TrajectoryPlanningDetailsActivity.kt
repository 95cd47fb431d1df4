package com.dradanor.orunningplus.function.trajectory

import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityTrajectoryPlanningBinding

/** A planned route's details page, from which planning starts again (DialClickDispatcher kind 13). */
class TrajectoryPlanningDetailsActivity : BaseActivity<ActivityTrajectoryPlanningBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_trajectory_planning

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.trajectory_planning)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
