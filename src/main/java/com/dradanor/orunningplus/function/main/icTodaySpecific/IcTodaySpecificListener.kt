/*
 * Handles pull-to-refresh and list taps for the today screen fragment. A refresh first pushes the
 * current sync state into the fragment, then asks the update manager to update data for the
 * fragment's date, and finally re-sends that date to the presenter or, if there is no presenter
 * yet, runs the fragment's injector setup. A tap posts the tapped sport record as a sticky event
 * before starting the details activity, so that screen can pick up the record after it starts.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus

import com.dradanor.orunningplus.utils.Logger

import event.EventMessage

import refresh.RefreshListener

class IcTodaySpecificListener(private val fragment: IcTodaySpecificFragment) : RefreshListener, BaseQuickAdapter.OnItemClickListener {

    override fun onRefresh(refreshLayout: SmartRefreshLayout) {
        // 刷新逻辑
        fragment.updateSyncState(
           RealmUpdateManager.getInstance().getSyncState()
        )

        Logger.log("启用刷新方法  下拉 ")
        // The indicator is closed after a fixed 2000 ms delay, whether or not the data update has
        // finished by then.
        refreshLayout.finishRefresh(2000)
        RealmUpdateManager.getInstance().updateData(fragment.date)
        Logger.log("初始化首页数据  下拉 ")
        // A null presenter means injection has not run, so initInjector is called instead of
        // setDate.
        if (fragment.mPresenter != null) {
            Logger.log("初始化首页数据 setDate ")
            fragment.getPresenter().setDate(fragment.date)

        }else{
            fragment.initInjector()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The cast assumes the adapter holds SportModel items; any other item type throws
        // ClassCastException here.
        val sportBean = adapter.data[position] as SportModel
        Logger.log("運動界面  sportBean  $sportBean")
        // Posted as sticky so the event is kept after posting and still reaches a subscriber that
        // registers later in the new activity.
        EventBus.getDefault().postSticky(EventMessage("SPORT_DATE",sportBean))
        fragment.startTo(
            Intent(
                fragment.activity,
                SportDetailsActivity::class.java
            )
        )
    }
}
