/*
 * Handles taps and pull-to-refresh on the today screen. With type 1, a tap is dispatched on the
 * adapter's item view type to open a detail screen, and most branches post a sticky EventBus
 * message carrying the fragment's current date or the tapped model. With any other type, items are
 * treated as manual detection entries, which open the manual detection screen and close the
 * fragment's popup. A refresh re-reads the connection state, starts a sync for the current date
 * and then either reloads through the presenter or calls initInjector when none exists.
 */
package com.dradanor.orunningplus.function.main.today

import android.content.Intent
import android.view.View
import org.greenrobot.eventbus.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.function.details.DetailsActivity
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.dradanor.orunningplus.function.ecg.EcgDetailsActivity
import com.dradanor.orunningplus.function.main.startSport.SportSelectModelActivity
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardItem as TodayData
import com.dradanor.orunningplus.function.todayQuote.TodayQuoteActivity
import com.dradanor.orunningplus.function.trajectory.TrajectoryPlanningActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionModelItem
import com.dradanor.orunningplus.function.womensHealth.CalenderPhysiologyActivity
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.SpUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import refresh.RefreshListener

class TodayFragmentListener(private val fragment: TodayFragment,val type: Int) : RefreshListener, BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // type chooses the list this listener serves: 1 for the card list, and any other value for
        // the manual detection list handled in the else branch.
        when (type) {
            1 -> {
                val itemViewType = adapter.getItemViewType(position)
                when (itemViewType) {
                    3 -> {
                        // When the "device_ring" preference is true, a type 3 card opens sport
                        // mode selection instead of the recorded sport details.
                        if (SpUtils.getBoolean("device_ring", false)) {
                            fragment.startTo(Intent(fragment.activity, SportSelectModelActivity::class.java))
                        } else {
                            Logger.log("多布局识别:   3")
                            val bloodOxygenModelItem = adapter.data[position]
                            val itemData = (bloodOxygenModelItem as TodayData).data
                            // The nullable cast lets null data reach the run branch, which posts
                            // "sport_date_null" and opens nothing. Non-null data of another type
                            // throws ClassCastException, as does a list item that is not a
                            // TodayCardItem.
                            val sportModelItem = itemData as SportModel?
                            sportModelItem?.apply {
                                // The event is sticky, so SportDetailsActivity still receives the
                                // model if it registers after this post.
                                EventBus.getDefault().postSticky(EventMessage("SPORT_DATE", this))
                                fragment.startTo(SportDetailsActivity::class.java)
                            } ?: run {
                                EventBus.getDefault().post(EventMessage("sport_date_null"))
                            }
                        }
                    }

                    15 -> {//经期
                        fragment.startTo(CalenderPhysiologyActivity::class.java)
                    }

                    5 -> {//体温
                        Logger.log("layout type is temp")
                        val intent = Intent(fragment.activity, DetailsActivity::class.java).apply {
                            putExtra(
                                "TodayDataType",
                                5
                            )
                        }

                        fragment.startTo(
                            intent
                        )
                        // The same pattern repeats for types 8, 9, 18, 19 and the else branch. The
                        // activity starts first and the date is then posted sticky, which stays
                        // retained for the new screen to read once it registers.
                        EventBus.getDefault().postSticky(
                            EventMessage("TodayDate", fragment.currentDate)
                        )
                    }

                    10 -> {
                        // 心电
                        val bloodOxygenModelItem = adapter.data[position]
                        val itemData = (bloodOxygenModelItem as TodayData).data
                        // This non-null cast throws when data is null, so the following ?.apply
                        // never sees null. The activity is started before the model is posted.
                        val heartModelItem = itemData as ECGModel
                        fragment.startTo(EcgDetailsActivity::class.java)
                        heartModelItem?.apply {
                            EventBus.getDefault().postSticky(EventMessage("ECG_DETAIL_DATA", this))
                        }

                    }

                    8 -> {
                        Logger.log("layout type is bo")
                        val intent = Intent(fragment.activity, DetailsActivity::class.java).apply {
                            putExtra(
                                "TodayDataType",
                                8
                            )
                        }
                        fragment.startTo(
                            intent
                        )
                        EventBus.getDefault().postSticky(
                            EventMessage("TodayDate", fragment.currentDate)
                        )
                    }

                    9 -> {
                        Logger.log("layout type is bo")
                        val intent = Intent(fragment.activity, DetailsActivity::class.java).apply {
                            putExtra(
                                "TodayDataType",
                                9
                            )
                        }
                        fragment.startTo(
                            intent
                        )
                        EventBus.getDefault().postSticky(
                            EventMessage("TodayDate", fragment.currentDate)
                        )
                    }

                    18 -> {//血糖
                        Logger.log("layout type is BloodGlucose")
                        fragment.startTo(
                            Intent(
                                fragment.activity,
                                DetailsActivity::class.java
                            ).apply {
                                putExtra(
                                    "TodayDataType",
                                    18
                                )
                            })
                        EventBus.getDefault().postSticky(
                            EventMessage("TodayDate", fragment.currentDate)
                        )
                    }

                    19 -> {//身体成分

                        Logger.log("layout type is BodyComposition")
                        fragment.startTo(
                            Intent(
                                fragment.activity,
                                DetailsActivity::class.java
                            ).apply {
                                putExtra(
                                    "TodayDataType",
                                    19
                                )
                            })
                        EventBus.getDefault().postSticky(
                            EventMessage("TodayDate", fragment.currentDate)
                        )
                    }

                    // Types 20 and 21 open their screens without putting an extra or posting a
                    // date.
                    20,
                    -> {//运动方案
                        Logger.log("layout type is Trajectory")
                        fragment.startTo(TrajectoryPlanningActivity::class.java)
                    }


                    21,
                    -> {//今日金句
                        Logger.log("layout type is TodayQuote")
                        fragment.startTo(TodayQuoteActivity::class.java)
                    }

                    else -> {
                        // Any view type not matched above goes to DetailsActivity with its own
                        // value as "TodayDataType". For example, 4 sends 4. Cases 5, 8, 9, 18 and
                        // 19 do the same with constants.
                        val intent = Intent(fragment.activity, DetailsActivity::class.java).apply {
                            putExtra("TodayDataType", itemViewType)
                        }
                        fragment.startTo(
                            intent
                        )
                        EventBus.getDefault().postSticky(
                            EventMessage("TodayDate", fragment.currentDate)
                        )
                    }
                }

            }
            // 手动测量
            else ->{
                // Throws ClassCastException if this adapter holds anything other than
                // ManualDetectionModelItem.
                val manualDetectionModelItem = adapter.data[position]
                val manualDetectionModelItem1 = manualDetectionModelItem as ManualDetectionModelItem
                Logger.log("当前选中  position $position   manualDetectionModelItem ${manualDetectionModelItem1} ")
                // This branch launches through mActivity.startActivity rather than
                // fragment.startTo.
                val intent = Intent(fragment.mActivity,ManualDetectionActivity::class.java).apply {
                    putExtra("ManualType" , manualDetectionModelItem1.type)
                }
                fragment.mActivity.startActivity(intent)
                // The popup is dismissed after the launch, and only when it is currently showing.
                if (fragment.popupWindow.isShowing) {
                    fragment.popupWindow.dismiss()
                }
            }
        }
    }

    /**
     * Runs on pull-down. The connection state is pushed to the fragment before the sync starts.
     */
    override fun onRefresh(layout: SmartRefreshLayout) {
        val connected = RealmUpdateManager.getInstance().isConnected()
        fragment.updateConnectState(connected)
        Logger.log("启用刷新方法  下拉 ")
        // Closes the refresh indicator after a fixed FRESH_DELAY of 2000 ms, whether or not the
        // sync has finished.
        layout.finishRefresh(FRESH_DELAY)
        RealmUpdateManager.getInstance().syncData(fragment.currentDate)
        Logger.log("初始化首页数据  下拉 ")
        // When no presenter exists yet, only initInjector runs, so this refresh does not call
        // setDate.
        if (fragment.presenter != null) {
            Logger.log("初始化首页数据 setDate ")
            fragment.presenter!!.setDate(fragment.currentDate)
        } else {
            fragment.initInjector()
        }
    }

    companion object {
        /**
         * Delay in milliseconds passed to finishRefresh.
         */
        private const val FRESH_DELAY = 2000
    }
}
