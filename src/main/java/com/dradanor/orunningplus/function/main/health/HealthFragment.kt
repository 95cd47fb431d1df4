/*
 * Shows the ECG records for one chosen day as a list, with an empty placeholder, pull-to-refresh,
 * a date navigator and themed colours. initInjector creates the presenter and points its view at
 * this fragment. initView builds the adapter and routes pull-to-refresh and date changes into
 * lazyLoadData. lazyLoadData reads the records for date from BPRepository, hands them to the
 * adapter through the presenter's view, and switches between the list and the empty view. An
 * EventMessage keyed "ECG_DETAIL_DATA" also reloads, and onDetach unregisters and clears the
 * presenter's view so later loads change nothing.
 */
package com.dradanor.orunningplus.function.main.health

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.ECGModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentHealthBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.HealthPresenter
import presenter.HealthView
import res.StringIds
import java.util.Date
import java.util.Locale

class HealthFragment : BaseFragment<FragmentHealthBinding>(), HealthView {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Passed to the adapter once at construction; initView only checks its size to choose the
     * first visibility, and later loads replace the adapter data through setNewData.
     */
    val ecgList = ArrayList<ECGModel>()
    /** The day shown: the date navigator moves it, and each load queries it. */
    private var date = Date()
    /**
     * Created in initInjector; lazyLoadData checks isInitialized, so a load before injection does
     * nothing.
     */
    private lateinit var mPresenter: HealthPresenter
    /**
     * Assigned in initView and reached by lazyLoadData through the presenter's view.
     */
    private lateinit var ecgAdapter: ECGAdapter
    override fun getLayoutId(): Int {
        return LayoutIds.fragment_health
    }

    override fun initInjector() {
        mPresenter = HealthPresenter()
        mPresenter.view = this
    }

    override fun showAlert(message: String, positive: Boolean, type: Int, cancelable: Boolean) {
    }

    override fun initView() {
        // Registration lets onGetEvent receive EventMessage posts, including the last sticky one.
        registerEventBus(this)
        mBind.dateButton.setOnClickListener {
        }

        mBind.switchButton.setOnClickListener {
        }

        // Picks list or placeholder before any load; lazyLoadData makes the same choice for each
        // list it loads.
        if (ecgList.isNotEmpty()) {
            mBind.refreshLayout.visibility = View.VISIBLE
            mBind.emptyView.visibility = View.GONE
        } else {
            mBind.refreshLayout.visibility = View.GONE
            mBind.emptyView.visibility = View.VISIBLE
        }
        LogConfig.log("输出ecgList==" + ecgList.size)

        ecgAdapter = ECGAdapter(LayoutIds.item_ecg_list, ecgList)
        ecgAdapter.openLoadAnimation(4)
        ecgAdapter.setOnItemClickListener { adapter, view, position ->
        }
        mBind.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mBind.recyclerView.adapter = ecgAdapter

        mBind.refreshLayout.setPrimaryColors(ContextCompat.getColor(mBind.refreshLayout.context, ColorIds.colorPrimary))

        mBind.refreshLayout.autoRefresh()
        // Pulling to refresh reloads the ECG list
        mBind.refreshLayout.setOnRefreshListener(OnRefreshListener {
            lazyLoadData()
        })
        // Closes the refresh header after a 50 ms delay.
        mBind.refreshLayout.finishRefresh(50)
        // A new day from the navigator replaces date and reloads that day's records.
        mBind.dateNavigator.setListener(com.dradanor.orunningplus.view.dateView.DateSelectView.onDateChageListener {
            date = it
            lazyLoadData()
        })

        initToolbar(getString(StringIds.ecg).uppercase(Locale.ROOT))

        // The themed colours below are applied only when a navigation image colour is set.
        if (getnavImageColor1() != "") {
            mBind.includeToolbar.ivBack.setColorFilter(ColorUtils.toColor(getThemeColor()?.iconColor))
            mBind.includeToolbar.tvTitle.setTextColor(ColorUtils.toColor(getThemeColor()?.titleColor))
            mBind.includeToolbar.toolbarLayout.setBackgroundColor(ColorUtils.toColor(getThemeColor()?.toolbarColor))
            mBind.layoutContent.setBackgroundColor(ColorUtils.toColor(getNavBackColor1()))
            mBind.recyclerView.setBackgroundColor(ColorUtils.toColor(getNavBackColor1()))

            mBind.dateNavigator.getMBind().ivNext.setColorFilter(ColorUtils.toColor(getnavImageColor1()))
            mBind.dateNavigator.getMBind().ivPrevious.setColorFilter(ColorUtils.toColor(getnavImageColor1()))
            // The "babyblue" theme keeps the layout's own colours for the start and end date
            // texts.
            if (getThemeColor()?.themeName != "babyblue") {
                mBind.dateNavigator.getMBind().tvEndDate.setTextColor(ColorUtils.toColor(getnavTextColor1()))
                mBind.dateNavigator.getMBind().tvStartDate.setTextColor(ColorUtils.toColor(getnavTextColor1()))
            }

            mBind.dateNavigator.getMBind().ivCalendar.setColorFilter(ColorUtils.toColor(getnavTextColor1()))
            mBind.dateNavigator.getMBind().tvTitle.setTextColor(ColorUtils.toColor(getnavTextColor1()))
            // Exactly two background colours give a left-to-right gradient. Any other count fills
            // with the first colour only, if one is set.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.toColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.toColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.layoutBackground.background = drawable
            } else {
                getBackGroundColorLists()?.getOrNull(0)?.takeIf { it.isNotEmpty() }?.let { mBind.layoutBackground.setBackgroundColor(ColorUtils.toColor(it)) }
            }
        }
    }

    override fun lazyLoadData() {
        // Does nothing until initInjector has created the presenter.
        if (::mPresenter.isInitialized) {
            val list = BPRepository.getEcgList(this.date)
            LogConfig.log("getEcgData " + list.size + " ")
            // Hands the loaded list to the view attached to the presenter
            val view = mPresenter.view
            if (view != null) {
                // The cast holds because initInjector sets the view to this fragment; after
                // onDetach the view is null and this block is skipped.
                val fragment = view as HealthFragment
                LogConfig.log("输出ecgs=" + list)
                fragment.mBind.refreshLayout.finishRefresh()
                // setNewData replaces the whole list, so records from the previous day are not
                // kept.
                fragment.ecgAdapter.setNewData(list)
                if (list.isNotEmpty()) {
                    fragment.mBind.refreshLayout.visibility = View.VISIBLE
                    fragment.mBind.emptyView.visibility = View.GONE
                } else {
                    fragment.mBind.refreshLayout.visibility = View.GONE
                    fragment.mBind.emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun viewResume() {
    }

    override fun onDetach() {
        super.onDetach()
        // Unregistering stops further events, and clearing the view makes later lazyLoadData calls
        // skip all UI updates.
        unRegisterEventBus(this)
        if (::mPresenter.isInitialized) {
            mPresenter.view = null
        }
    }

    /**
     * Runs on the posting thread; being sticky, it can also fire at registration. Only the
     * "ECG_DETAIL_DATA" key reloads; other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {
        if (event.key == "ECG_DETAIL_DATA") {
            lazyLoadData()
        }
    }
}
