package com.dradanor.orunningplus.function.welcome

import androidx.fragment.app.Fragment
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityInitUserInfoBinding
import com.dradanor.orunningplus.function.welcome.connect.ConnectDeviceFragment
import com.dradanor.orunningplus.function.welcome.connect.ConnectSuccessFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsCaloricesFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsDistanceFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsSleepFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsStepFragment
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmMigrator

/**
 * First-run steps in a ViewPager: the user's details, the daily goals, then connecting a watch.
 * Each page moves the pager on or back itself.
 */
class InitUserInfoActivity : BaseActivity<ActivityInitUserInfoBinding>() {
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int = LayoutIds.activity_init_user_info

    override fun initView() {
        migrateUserData(this)
        // One stored profile before the pages are made, so every page edits that same record.
        DeviceManager.instance.saveUserInfo(DeviceManager.getUserInfo(), false)

        fragments.add(GenderFragment())
        fragments.add(BirthdayFragment())
        fragments.add(WeightFragment())
        fragments.add(WalkStrideFragment())
        fragments.add(RunStrideFragment())
        fragments.add(UserNameFragment())
        fragments.add(UserPhotoFragment())
        fragments.add(GoalsFragment())
        fragments.add(GoalsStepFragment())
        fragments.add(GoalsDistanceFragment())
        fragments.add(GoalsCaloricesFragment())
        fragments.add(GoalsSleepFragment())
        fragments.add(ConnectDeviceFragment())
        fragments.add(ConnectSuccessFragment())

        mBind.viewPager.offscreenPageLimit = 1
        mBind.viewPager.adapter = InitUserInfoAdapter(supportFragmentManager, fragments)
        mBind.viewPager.currentItem = 0
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    /** Copies the old database's records into the new one, once. */
    fun migrateData() {
        RealmMigrator().migrate()
    }

    /** Skips the goal pages: on to connecting a watch. */
    fun showConnectPage() {
        mBind.viewPager.currentItem = fragments.indexOfFirst { it is ConnectDeviceFragment }
    }
}
