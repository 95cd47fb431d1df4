/*
 * The presenter loads the cards for selectedDate and returns them through onItemsLoaded, which
 * copies them into the list the adapter shows. Every way of changing or refreshing the day ends in
 * presenter.setDate(selectedDate): the arrows, the calendar result, lazy load, resume and data
 * events. The EventBus subscription lasts from onStart to onDetach. Connection and battery events
 * only redraw the title bar through updateSyncState, while data events reload the day. A tap on a
 * card opens its details, with the data handed over as sticky events; the measure icon opens a
 * popup of manual measurements.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentTodaySpecificBinding
import com.dradanor.orunningplus.function.calender.CalenderActivity
import com.dradanor.orunningplus.function.details.DetailsActivity
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.dradanor.orunningplus.function.ecg.EcgDetailsActivity
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardItem
import com.dradanor.orunningplus.function.main.today.mvp.TodayPresenter
import com.dradanor.orunningplus.function.main.today.mvp.TodayView
import com.dradanor.orunningplus.function.todayQuote.TodayQuoteActivity
import com.dradanor.orunningplus.function.trajectory.TrajectoryPlanningActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionAdapter
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionItem
import com.dradanor.orunningplus.function.womensHealth.CalenderPhysiologyActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.view.dateView.DateSelectView
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The today page of TODAY_TYPE 3: the watch's name, battery and connection, a day picker, and
 * the day's readings as cards, one per item chosen on the manage screen (ManagerSpecificActivity,
 * opened from the title bar). Pulling down asks the watch for the day's data and reloads.
 */
class TodaySpecificFragment : BaseFragment<FragmentTodaySpecificBinding>(), TodayView {
    /**
     * Null until initInjector runs. requirePresenter creates one on demand in case a lifecycle
     * call comes first.
     */
    var mPresenter: TodayPresenter? = null
    @JvmField
    var selectedDate = Date()
    /**
     * -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height. The same window is reused for
     * every popup.
     */
    val popupWindow = PopupWindow(-1, -2)
    /**
     * The adapter holds this very list object, so updates must change it in place rather than
     * assign a new list.
     */
    private val cards: MutableList<TodayCardItem> = mutableListOf()
    private val adapter = TodayCardListAdapter(cards)

    override fun getLayoutId(): Int = R.layout.fragment_today_specific

    override fun initInjector() {
        mPresenter = TodayPresenter().also { it.mView = this }
    }

    /**
     * lazyLoadData and viewResume use this, so a load never silently does nothing for lack of a
     * presenter.
     */
    fun requirePresenter(): TodayPresenter = mPresenter ?: TodayPresenter().also {
        it.mView = this
        mPresenter = it
    }

    override fun initView() {
        mBind.rvToday.layoutManager = LinearLayoutManager(requireContext())
        mBind.rvToday.adapter = adapter
        val label = getString(R.string.refresh_last_update)
        // The label is quoted so its letters are not read as pattern letters. The header then
        // shows it followed by day-month and hour:minute.
        mBind.classicsHeader.setTimeFormat(SimpleDateFormat("'$label' dd-MM HH:mm", Locale.getDefault()))
        mBind.refreshLayout.setOnRefreshListener(TodaySpecificListener(this))
        // position indexes cards directly. This stays valid because cards and the adapter's data
        // are the same list.
        adapter.setOnItemClickListener { _, _, position -> openCard(cards[position]) }
        mBind.ivMeasure.setOnClickListener { showPopupWindow(it) }
        mBind.dateSelectView.setListener(DateSelectView.OnDateChooseListener { position ->
            if (position == null) return@OnDateChooseListener
            // Moving forward from today is ignored, so the picker never shows a future day.
            if (position == DateSelectView.DateType.NEXT && DateUtils.isSameDay(selectedDate, Date())) return@OnDateChooseListener
            // One day in milliseconds (24 × 60 × 60 × 1000), added or subtracted from the shown
            // day.
            val step = if (position == DateSelectView.DateType.NEXT) 86400000L else -86400000L
            setSelectedDate(Date(selectedDate.time + step))
        })
        mBind.dateSelectView.setIconListeren {
            val intent = Intent(activity, CalenderActivity::class.java)
            intent.putExtra("SELECT_DATE", DateUtils.formatDate(selectedDate))
            // Request code 1 is matched in onActivityResult, which also requires result code 2 and
            // a date string.
            startActivityForResult(intent, 1)
        }
        mBind.ivManager.setOnClickListener {
            // Opened by class name string, so renaming that class is not caught at compile time.
            startTo(Intent().setClassName(requireContext(), "com.dradanor.orunningplus.function.main.todaySpecific.ManagerSpecificActivity"))
        }
        // the title bar in the theme's title colours, as TodayFragment's
        if (getNavBackColor1() != "") {
            mBind.layoutTitle.setBackgroundColor(android.graphics.Color.parseColor(getNavBackColor1()))
            mBind.tvDeviceName.setTextColor(android.graphics.Color.parseColor(getnavTextColor1()))
            mBind.tvBattery.setTextColor(android.graphics.Color.parseColor(getnavTextColor1()))
        }
        // Draws the picker for the initial day and asks for its cards if the presenter already
        // exists.
        setSelectedDate(selectedDate)
    }

    override fun lazyLoadData() {
        // First load of the page, for whatever day is selected.
        requirePresenter().setDate(selectedDate)
    }

    override fun viewResume() {
        // On every resume the title is redrawn and the shown day is reloaded.
        updateSyncState(RealmUpdateManager.getInstance().getSyncState())
        requirePresenter().setDate(selectedDate)
    }

    /** Shows the watch's name, battery and connection; ends the pull-down once no sync runs. */
    fun updateSyncState(syncing: Boolean) {
        val device = DeviceManager.instance.getDeviceModel()
        val connected = RealmUpdateManager.getInstance().isConnected()
        mBind.tvDeviceName.text = device.deviceName
        // Battery is shown only for an active device; otherwise the text is left empty.
        mBind.tvBattery.text = if (device.isActive()) "${device.battery} %" else ""
        mBind.ivConnectState.setImageResource(if (connected) R.drawable.today_connect else R.drawable.today_disconnect)
        // While a sync runs, the pull-down spinner stays. A later call with syncing false, such as
        // from a battery or Bluetooth event, ends it.
        if (!syncing) mBind.refreshLayout.finishRefresh()
    }

    fun setSelectedDate(date: Date) {
        selectedDate = date
        mBind.dateSelectView.setDayTime2(date)
        mBind.dateSelectView.setIconText(DateUtils.getDayOfMonth(date).toString())
        // The safe call means that before initInjector this only stores and draws the date.
        mPresenter?.setDate(date)
    }

    /** A card opens its details on the shown day, as the classic today page routes its cards. */
    private fun openCard(card: TodayCardItem) {
        when (card.type) {
            3 -> {
                // Posted as sticky before the start, so SportDetailsActivity can collect it when
                // it registers. Nothing is posted when the card has no data.
                card.data?.let { EventBus.getDefault().postSticky(EventMessage("SPORT_DATE", it)) }
                startTo(Intent(activity, SportDetailsActivity::class.java))
            }
            10 -> {
                startTo(Intent(activity, EcgDetailsActivity::class.java))
                // Posted after startTo. Because the event is sticky, it still reaches
                // EcgDetailsActivity whenever that activity registers.
                card.data?.let { EventBus.getDefault().postSticky(EventMessage("ECG_DETAIL_DATA", it)) }
            }
            15 -> startTo(Intent(activity, CalenderPhysiologyActivity::class.java))
            20 -> startTo(Intent(activity, TrajectoryPlanningActivity::class.java))
            21 -> startTo(Intent(activity, TodayQuoteActivity::class.java))
            else -> {
                // Every other type goes to DetailsActivity with the card type as TodayDataType.
                // The shown day follows as the sticky "TodayDate" event.
                startTo(Intent(activity, DetailsActivity::class.java).putExtra("TodayDataType", card.type))
                EventBus.getDefault().postSticky(EventMessage("TodayDate", selectedDate))
            }
        }
    }

    /** The measurements on offer under view; TodaySpecificListener opens the one tapped. */
    override fun showPopupWindow(view: View) {
        val content = layoutInflater.inflate(R.layout.pop_manuai_model, null)
        val list = content.findViewById<RecyclerView>(R.id.rv_manuai_model)
        list.layoutManager = GridLayoutManager(activity, 4)
        // The third value is the measurement kind that TodaySpecificListener receives. The list
        // order is not sorted by that number.
        list.adapter = ManualDetectionAdapter(R.layout.item_manuai_model, listOf(
            ManualDetectionItem(R.drawable.manual_heartrate, getString(R.string.manage_hr), 1),
            ManualDetectionItem(R.drawable.manual_spo2, getString(R.string.str_main_sp02), 4),
            ManualDetectionItem(R.drawable.manual_bloodpressure, getString(R.string.str_main_bp), 5),
            ManualDetectionItem(R.drawable.manual_bodytemp, getString(R.string.body_temperature), 3),
            ManualDetectionItem(R.drawable.manual_bloodglucose, getString(R.string.blood_glucose), 10)
        )).apply { onItemClickListener = TodaySpecificListener(this@TodaySpecificFragment) }
        // The content is replaced on each call. Outside touch and focus let a tap elsewhere
        // dismiss the popup.
        popupWindow.contentView = content
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // If the popup is already open, a second tap does not show it again.
        if (!popupWindow.isShowing) popupWindow.showAsDropDown(view)
    }

    override fun onItemsLoaded(list: MutableList<TodayCardItem>) {
        // The presenter may hand back this same list. Clearing it first would then empty both, so
        // copying happens only for a different list.
        if (list !== cards) {
            cards.clear()
            cards.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.getStringExtra("SELECT_DATE")
        // The CalenderActivity answer needs request code 1, result code 2 and a date string, which
        // is parsed as yyyy-MM-dd.
        if (requestCode == 1 && resultCode == 2 && picked != null) {
            setSelectedDate(DateUtils.parseDate(picked, "yyyy-MM-dd"))
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching stops presenter callbacks from reaching the fragment after it has left.
        mPresenter?.detachView()
        unRegisterEventBus(this)
    }

    /** Connection and battery news redraw the title; new readings reload the shown day. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        val type = event.type
        // Events that arrive while there is no view are dropped, because both branches touch the
        // binding.
        if (view == null) return
        if (type == "BLUETOOTH_MESSAGE" || type == "UPDATE_TYPE_BATTERY") {
            updateSyncState(RealmUpdateManager.getInstance().getSyncState())
        } else if (type.startsWith("UPDATE_TYPE_", true) || type == "TIME_REFRESH_MESSAGE" || type == "event_change_menstrual_cycle") {
            mPresenter?.setDate(selectedDate)
        }
    }
}
