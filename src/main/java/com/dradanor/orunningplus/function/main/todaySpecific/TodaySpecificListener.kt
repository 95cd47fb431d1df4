/*
 * Handles two actions on the today screen. Tapping a list item opens ManualDetectionActivity with
 * that item's manualType as the "ManualType" extra, then closes the fragment's popup if it is
 * showing. Pull-to-refresh updates the sync-state display, schedules the refresh indicator to
 * finish, reloads home data for selectedDate, and passes that date to the presenter, or runs
 * initInjector when no presenter exists yet.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionItem
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dradanor.orunningplus.utils.Logger
import refresh.RefreshListener

class TodaySpecificListener(private val fragment: TodaySpecificFragment) : RefreshListener,
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast requires every adapter item to be a ManualDetectionItem, and any other type
        // throws ClassCastException.
        val manualDetectionModelItem = adapter.data[position] as ManualDetectionItem
        Logger.log("当前选中  position $position   manualDetectionModelItem $manualDetectionModelItem ")
        val intent = Intent(fragment.mActivity, ManualDetectionActivity::class.java)
        intent.putExtra("ManualType", manualDetectionModelItem.manualType)
        fragment.mActivity.startActivity(intent)
        if (fragment.popupWindow.isShowing) {
            fragment.popupWindow.dismiss()
        }
    }

    override fun onRefresh(refreshLayout: SmartRefreshLayout) {
        fragment.updateSyncState(RealmUpdateManager.getInstance().getSyncState())
        Logger.log("启用刷新方法  下拉 ")
        // The indicator closes after a fixed 2000 ms delay, whether or not the loads below have
        // finished.
        refreshLayout.finishRefresh(2000)
        RealmUpdateManager.getInstance().loadHomeData(fragment.selectedDate)
        Logger.log("初始化首页数据  下拉 ")
        if (fragment.mPresenter != null) {
            Logger.log("初始化首页数据 setDate ")
            Logger.log("当前线程: ${Thread.currentThread().name}")
            fragment.requirePresenter().setDate(fragment.selectedDate)
        } else {
            // In this branch the selected date is not passed to any presenter during this refresh.
            fragment.initInjector()
        }
    }
}
