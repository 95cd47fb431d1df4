/*
 * Hosts the women's health first-entry flow as a ViewPager of six fragments, shown in a fixed
 * order through InitUserInfoAdapter on the support fragment manager. The activity joins the event
 * bus when its view is set up and leaves it in onDestroy. It closes itself when a main-thread
 * EventMessage carrying PHYSIOLOGICAL_CYCLE_INIT arrives, so a page can end the flow by posting
 * that message.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityInitUserInfoBinding
import com.dradanor.orunningplus.function.welcome.InitUserInfoAdapter
import com.dradanor.orunningplus.function.womensHealth.PhysiologicalCycleNoticeFragment
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.EventMessage

class InitUserWomensHealthActivity : BaseActivity<ActivityInitUserInfoBinding>(),
    ViewPager.OnPageChangeListener {
    private var currentPosition = 0
    private val fragments = ArrayList<Fragment>()


    override fun getLayoutId(): Int {
        return  LayoutIds.activity_init_user_info
    }

    override fun initView() {
        registerEventBus(this)

        // List order is page order; the adapter is given this list only after it has been filled.
        fragments.add(PhysiologicalCycleFragment())
        fragments.add(PhysiologyMenstrualDaysFragment())
        fragments.add(PhysiologyMenstrualLongFragment())
        fragments.add(PhysiologicalCycleLastFragment())
        fragments.add(PhysiologicalCycleNoticeFragment())
        fragments.add(PhysiologyGoalsFragment())

        // With six pages, a limit of 7 keeps every page alive, so each fragment keeps what was
        // picked on it when the user swipes away.
        mBind.viewPager.offscreenPageLimit = 7
        mBind.viewPager.currentItem = 0
        mBind.viewPager.setOnPageChangeListener(this)
        mBind.viewPager.adapter = InitUserInfoAdapter(supportFragmentManager, fragments)


    }

    override fun initInfo() {

    }

    override fun initData() {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        currentPosition = position
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        // Only an exact match of the message text ends the activity; any other message is ignored.
        if (event.message == "PHYSIOLOGICAL_CYCLE_INIT") {
            finish()
            Logger.log("输出PHYSIOLOGICAL_CYCLE_INIT")
        }

    }
}
