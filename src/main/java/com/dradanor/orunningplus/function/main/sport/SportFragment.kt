/*
 * Lists the bound watch's sports through a SportListAdapter that shares the fragment's sports
 * list. loadSports refills that list from the database on each resume, and also on an
 * UPDATE_TYPE_SPORT event while the fragment is subscribed between onStart and onStop. A tap posts
 * the chosen sport as a sticky event and then opens the details screen.
 */
package com.dradanor.orunningplus.function.main.sport

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentSportBinding
import com.dradanor.orunningplus.function.main.icTodaySpecific.SportListAdapter
import com.dradanor.orunningplus.manager.DeviceManager
import database.DatabaseHolder
import event.EventMessage
import io.realm.kotlin.query.Sort
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The sport history page: the bound watch's sports, newest first. A tap posts the sport as
 * "SPORT_DATE" and opens its details screen.
 */
class SportFragment : BaseFragment<FragmentSportBinding>() {
    private val sports: MutableList<SportModel> = mutableListOf()
    /**
     * The adapter holds this same list, so loadSports changes it in place instead of replacing it.
     */
    private val adapter = SportListAdapter(sports)

    override fun getLayoutId(): Int = R.layout.fragment_sport

    override fun initInjector() {
    }

    override fun initView() {
        mBind.rvSport.layoutManager = LinearLayoutManager(requireContext())
        mBind.rvSport.adapter = adapter
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            EventBus.getDefault().postSticky(EventMessage("SPORT_DATE", sports[position]))
            startTo(Intent().setClassName(requireContext(), "com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity"))
        })
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
        loadSports()
    }

    fun loadSports() {
        val mac = DeviceManager.instance.getMac()
        sports.clear()
        // Only rows whose mMacAddress equals the bound watch's address are kept, newest mDate
        // first.
        sports.addAll(DatabaseHolder.db.query(SportModel::class, "mMacAddress == $0", mac).sort("mDate", Sort.DESCENDING).find())
        adapter.notifyDataSetChanged()
        mBind.tvEmpty.visibility = if (sports.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

    /** A finished sync of sports reloads the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // The view check skips reloads once the fragment's views are gone, since loadSports writes
        // to mBind.
        if (event.type == "UPDATE_TYPE_SPORT" && view != null) loadSports()
    }
}
