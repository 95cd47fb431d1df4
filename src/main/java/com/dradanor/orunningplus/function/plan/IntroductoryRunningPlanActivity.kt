/*
 * Reuses the simple text layout for the plan's title, body text, a share button and a start
 * button. Back and share go to IntroClickListener with kinds 0 and 1; start opens the plan setup.
 */
package com.dradanor.orunningplus.function.plan

import android.content.Intent
import android.view.View
import app.log.IntroClickListener
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySimpleTextBinding

/** The beginner's running plan: what it is, sharing it, and starting it (InitializeRunningActivity). */
class IntroductoryRunningPlanActivity : BaseActivity<ActivitySimpleTextBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_simple_text

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.introductory_plan)
        mBind.titleBar.ivBack.setOnClickListener(IntroClickListener(this, 0))
        mBind.tvContent.text = getString(R.string.introductory_plan_text)
        mBind.tvShare.visibility = View.VISIBLE
        mBind.tvShare.setOnClickListener(IntroClickListener(this, 1))
        mBind.tvAction.text = getString(R.string.start)
        mBind.tvAction.setOnClickListener {
            // Hands TodayDataType 0, the same extra key that DetailsActivity receives from the
            // today page.
            startActivity(Intent(this, InitializeRunningActivity::class.java).putExtra("TodayDataType", 0))
        }
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
