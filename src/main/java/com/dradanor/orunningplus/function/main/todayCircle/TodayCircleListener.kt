/*
 * Handles pull-to-refresh and row taps for the today-circle fragment, reading and driving that
 * fragment's state. A pull updates the connection state and refreshes data for the selected date.
 * It then either reloads through the presenter or sets up injection when there is no presenter
 * yet. A tap on a manual-detection row opens the detection screen for that row's type and closes
 * the popup.
 */
package com.dradanor.orunningplus.function.main.todayCircle

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionModelItem
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import listener.PullRefreshListener
import com.dradanor.orunningplus.utils.Logger

class TodayCircleListener(val fragment: TodayCircleFragment) : PullRefreshListener, BaseQuickAdapter.OnItemClickListener {

    override fun onPullRefresh(refreshLayout: SmartRefreshLayout) {
        fragment.setConnectState(RealmUpdateManager.getInstance().getConnectState())
        Logger.log("启用刷新方法  下拉 ")
        // Closes the refresh header after a 2000 ms delay, whenever the data refresh below
        // completes.
        refreshLayout.finishRefresh(2000)
        RealmUpdateManager.getInstance().refreshData(fragment.selectedDate)
        Logger.log("初始化首页数据  下拉 ")
        if (fragment.presenter != null) {
            Logger.log("初始化首页数据 setDate ")
            fragment.getPresenter().setDate(fragment.selectedDate)
        } else {
            // With no presenter yet, setDate is skipped on this pull and only the injector setup
            // runs.
            fragment.initInjector()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val manualDetectionModelItem = adapter.getData()[position] as ManualDetectionModelItem
        Logger.log("当前选中  position $position   manualDetectionModelItem $manualDetectionModelItem ")
        val intent = Intent(fragment.mActivity, ManualDetectionActivity::class.java)
        intent.putExtra("ManualType", manualDetectionModelItem.manualType)
        fragment.mActivity.startActivity(intent)
        if (fragment.popupWindow.isShowing) {
            fragment.popupWindow.dismiss()
        }
    }
}
