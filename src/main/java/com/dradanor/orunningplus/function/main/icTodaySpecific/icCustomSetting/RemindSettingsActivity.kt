/*
 * Hosts a single reminder page in a ViewPager. TextRemindFragment is used when the
 * "text_alarm_clock" preference is true, RemindFragment otherwise. The inner adapter reads the
 * activity's fragments list, which initView fills and onDestroy clears.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySettingsRemindBinding
import com.dradanor.orunningplus.function.main.remind.RemindFragment
import com.dradanor.orunningplus.function.main.textRemind.TextRemindFragment
import com.dradanor.orunningplus.utils.SpUtils

class RemindSettingsActivity : BaseActivity<ActivitySettingsRemindBinding>() {

    /**
     * Shared with ViewPagerAdapter, which sizes and fills the pager from it. It holds one fragment
     * after initView.
     */
    @JvmField
    val fragments: ArrayList<Fragment> = ArrayList()


    override fun getLayoutId(): Int { return LayoutIds.activity_settings_remind }

    override fun initData() {}

    override fun initInfo() {}

    override fun initView() {
        // Defaults to false when the preference was never stored, which selects RemindFragment.
        val isTextAlarm = SpUtils.getBoolean("text_alarm_clock", false)
        if (isTextAlarm) {
            fragments.add(TextRemindFragment())
        } else {
            fragments.add(RemindFragment())
        }
        //创建ViewPager的适配器
        mBind.viewPager.adapter = ViewPagerAdapter(supportFragmentManager)
        mBind.viewPager.offscreenPageLimit = 1
    }

    override fun onClick(v: View) {
    }


    /**
     * fm must be non-null; the !! throws otherwise.
     */
    inner class ViewPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!) {
        /**
         * POSITION_NONE makes the ViewPager treat every page as changed on a data-set change, so
         * pages are rebuilt.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getCount(): Int { return fragments.size }

        override fun getItem(position: Int): Fragment { return fragments[position] }

        /**
         * IDs come from the fragment's hashCode, so a different fragment instance at the same
         * position gets a new ID instead of a cached page.
         */
        override fun getItemId(position: Int): Long {
            return fragments[position].hashCode().toLong()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Emptying the list after super.onDestroy drops the activity's references to its
        // fragments.
        fragments.clear()
    }
}
