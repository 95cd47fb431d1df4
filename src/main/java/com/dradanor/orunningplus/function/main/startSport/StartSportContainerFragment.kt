/*
 * Hosts a StartSportFragment in start_fragment_container and swaps in a fresh one when certain
 * EventBus messages arrive. initView registers for events, paints the container and header from
 * backGroundColorLists (a two-colour gradient or a single colour), and places sportFragment.
 * onDestroyView unregisters, so events are handled only while the view exists. Because the
 * subscriber is sticky, the last posted EventMessage is also delivered when it registers.
 * viewResume posts "event_sport_view_resume" to the default bus.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentStartContainerBinding
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.ViewIds
import events.EventPoster
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StartSportContainerFragment : BaseFragment<FragmentStartContainerBinding>(){
    /**
     * Created with the fragment and used only for the first placement. Every event-driven rebuild
     * uses a new StartSportFragment instead.
     */
    val sportFragment=StartSportFragment()
    override fun getLayoutId(): Int = LayoutIds.fragment_start_container

    override fun initInjector() {
    }

    override fun initView() {

        // Registration happens before the initial replace. A sticky event delivered during
        // registration therefore queues its own replace first, and the later replace with
        // sportFragment is the one that remains.
        registerEventBus(this)
        if(getNavBackColor1()!=""){
            // Two entries give both views the same left-to-right gradient. Any other size uses
            // index 0 for both views.
            if(backGroundColorLists?.size==2){
                val startColor = backGroundColorLists?.get(0)
                val start = if (startColor != "" && !TextUtils.isEmpty(startColor)) Color.parseColor(startColor) else Color.WHITE
                val endColor = backGroundColorLists?.get(1)
                val end = if (endColor != "" && !TextUtils.isEmpty(endColor)) Color.parseColor(endColor) else Color.WHITE
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(start, end))
                mBind.contain.background = drawable
                mBind.topView.background = drawable
            }else{
                val containColor = backGroundColorLists?.get(0)
                mBind.contain.setBackgroundColor(
                    if (containColor != "" && !TextUtils.isEmpty(containColor)) Color.parseColor(containColor) else Color.WHITE
                )
                val topColor = backGroundColorLists?.get(0)
                mBind.topView.setBackgroundColor(
                    if (topColor != "" && !TextUtils.isEmpty(topColor)) Color.parseColor(topColor) else Color.WHITE
                )
            }

        }
        val transaction = childFragmentManager.beginTransaction()
        // This first placement uses commit(). The event handlers use commitAllowingStateLoss
        // because a sticky event can arrive after the state is saved, where commit() would throw
        // IllegalStateException.
        transaction.replace(ViewIds.start_fragment_container, sportFragment).commit()
    }

    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterEventBus(this)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {

        // "event_initialize", "event_change_unit" and "event_change_week_format" all replace the
        // child with a new StartSportFragment, so it is rebuilt from scratch. Other event types
        // are ignored.
        when (event.type) {


            "event_initialize" -> {
                val sport = StartSportFragment()
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(ViewIds.start_fragment_container, sport).commitAllowingStateLoss()
                Logger.debug("输出EVENT_INITIALIZE")
            }
            "event_change_unit","event_change_week_format" -> {
                val sport = StartSportFragment()
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(ViewIds.start_fragment_container, sport)
                    .commitAllowingStateLoss()
            }

        }

    }
    override fun viewResume(){
        EventPoster.post("event_sport_view_resume", EventBus.getDefault())
    }
}
