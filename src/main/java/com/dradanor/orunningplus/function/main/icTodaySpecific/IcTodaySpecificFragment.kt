/*
 * Drives a today page that binds a card list, a sports list, a date picker and a pull-to-refresh
 * header, all showing one day, selectedDate. Date changes go through setSelectedDate, which
 * updates the picker and asks the TodayPresenter for that day. The presenter answers through
 * onItemsLoaded and onSportUpdate. EventBus messages, registered from onStart until onDetach,
 * either refresh the watch state line or reload the day's data.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentIcTodaySpecificBinding
import com.dradanor.orunningplus.function.calender.CalenderActivity
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardItem
import com.dradanor.orunningplus.function.main.today.mvp.TodayPresenter
import com.dradanor.orunningplus.function.main.today.mvp.TodayView
import com.dradanor.orunningplus.function.main.todaySpecific.TodayCardListAdapter
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.view.dateView.DateSelectView
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The today page of TODAY_TYPE 4: the watch's state, a day picker, the day's readings as cards
 * and the list of the day's sports. The loading line shows while the watch syncs.
 */
class IcTodaySpecificFragment : BaseFragment<FragmentIcTodaySpecificBinding>(), TodayView {
    /**
     * Set in initInjector; until then setSelectedDate loads nothing, because it reaches the
     * presenter only through a null-safe call.
     */
    var mPresenter: TodayPresenter? = null
    @JvmField
    var selectedDate = Date()
    val date: Date get() = selectedDate
    private val cards: MutableList<TodayCardItem> = mutableListOf()
    private val cardAdapter = TodayCardListAdapter(cards)
    private val sports: MutableList<SportModel> = mutableListOf()
    val sportAdapter = SportListAdapter(sports)

    override fun getLayoutId(): Int = R.layout.fragment_ic_today_specific

    override fun initInjector() {
        mPresenter = TodayPresenter().also { it.mView = this }
    }

    /**
     * Makes and attaches a presenter on first use, so lazyLoadData, viewResume and the refresh
     * handler always have one, even if they run before initInjector.
     */
    fun getPresenter(): TodayPresenter = mPresenter ?: TodayPresenter().also {
        it.mView = this
        mPresenter = it
    }

    override fun initView() {
        mBind.rvToday.layoutManager = LinearLayoutManager(requireContext())
        mBind.rvToday.adapter = cardAdapter
        mBind.rvSport.layoutManager = LinearLayoutManager(requireContext())
        mBind.rvSport.adapter = sportAdapter
        sportAdapter.onItemClickListener = IcTodaySpecificListener(this)
        // A card opens its details through IcTodaySpecificClickListener: steps 3, heart rate 6, sleep 7, blood oxygen 8.
        cardAdapter.setOnItemClickListener { _, v, position -> mapOf(0 to 3, 1 to 6, 2 to 7, 9 to 8)[cards[position].type]?.let { IcTodaySpecificClickListener(this, it).onClick(v) } }
        val label = getString(R.string.refresh_last_update)
        // Quoting the label stops SimpleDateFormat from reading its letters as pattern letters;
        // the header then reads the label followed by, for example, 05-03 14:20.
        mBind.classicsHeader.setTimeFormat(SimpleDateFormat("'$label' dd-MM HH:mm", Locale.getDefault()))
        mBind.refreshLayout.setOnRefreshListener {
            updateSyncState(RealmUpdateManager.getInstance().getSyncState())
            // The header closes 2000 ms later whatever the update does; the watch state is shown
            // before the data request starts.
            it.finishRefresh(2000)
            RealmUpdateManager.getInstance().updateData(date)
            getPresenter().setDate(date)
        }
        mBind.dateSelectView.setListener(DateSelectView.OnDateChooseListener { position ->
            if (position == null) return@OnDateChooseListener
            // The next arrow does nothing while the selected day is today, so the picker never
            // moves past today.
            if (position == DateSelectView.DateType.NEXT && DateUtils.isSameDay(selectedDate, Date())) return@OnDateChooseListener
            // Moves by 86400000 ms, one day, and keeps the time of day: noon on the 5th goes back
            // to noon on the 4th.
            val step = if (position == DateSelectView.DateType.NEXT) 86400000L else -86400000L
            setSelectedDate(Date(selectedDate.time + step))
        })
        mBind.dateSelectView.setIconListeren {
            val intent = Intent(activity, CalenderActivity::class.java)
            intent.putExtra("SELECT_DATE", DateUtils.formatDate(selectedDate))
            // Request code 1 is the one onActivityResult checks, together with result code 2.
            startActivityForResult(intent, 1)
        }
        // Shows the initial selectedDate in the picker and asks for its data once a presenter
        // exists.
        setSelectedDate(selectedDate)
    }

    override fun lazyLoadData() {
        getPresenter().setDate(selectedDate)
    }

    override fun viewResume() {
        updateSyncState(RealmUpdateManager.getInstance().getSyncState())
        getPresenter().setDate(selectedDate)
    }

    /** Shows the watch's state, and the loading line while a sync runs. */
    fun updateSyncState(syncing: Boolean) {
        val device = DeviceManager.instance.getDeviceModel()
        mBind.tvDeviceName.text = device.deviceName
        // The battery percentage shows only while the device is active; otherwise the field is
        // blank.
        mBind.tvBattery.text = if (device.isActive()) "${device.battery} %" else ""
        mBind.ivConnectState.setImageResource(
            if (RealmUpdateManager.getInstance().isConnected()) R.drawable.today_connect else R.drawable.today_disconnect
        )
        mBind.loadingView.visibility = if (syncing) View.VISIBLE else View.GONE
    }

    fun setSelectedDate(date: Date) {
        selectedDate = date
        mBind.dateSelectView.setDayTime2(date)
        mBind.dateSelectView.setIconText(DateUtils.getDayOfMonth(date).toString())
        mPresenter?.setDate(date)
    }

    /** Tells which permissions the watch needs and opens the permission screen on OK. */
    fun todayPermissionDialog() {
        val dialog = getDialog(requireContext(), getString(R.string.reminder), getString(R.string.request_ble_permission_description))
            .setNegtive(getString(R.string.picture_cancel)).setPositive(getString(R.string.picture_go_setting))
        setDiologColor(dialog)
        dialog.setOnClickBottomListener { ok ->
            dialog.dismiss()
            if (ok) startTo(Intent().setClassName(requireContext(), "com.dradanor.orunningplus.function.welcome.PermissionActivity"))
        }
        dialog.show()
    }

    override fun onItemsLoaded(list: MutableList<TodayCardItem>) {
        // The presenter may hand back the cards list itself. Clearing it first would then empty
        // both, so the list is copied only when it is a different one.
        if (list !== cards) {
            cards.clear()
            cards.addAll(list)
        }
        cardAdapter.notifyDataSetChanged()
    }

    /**
     * The model is not used: the sports list is reloaded in full from BPRepository for
     * selectedDate.
     */
    override fun onSportUpdate(model: SportModel?) {
        sports.clear()
        sports.addAll(BPRepository.getSportListOfDay(selectedDate))
        sportAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.getStringExtra("SELECT_DATE")
        // Only a calendar result with request code 1, result code 2 and a yyyy-MM-dd date changes
        // the day.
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
        mPresenter?.detachView()
        unRegisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        val type = event.type
        // Events that arrive after the view is gone are dropped, because both branches below
        // update the bound views.
        if (view == null) return
        if (type == "BLUETOOTH_MESSAGE" || type == "UPDATE_TYPE_BATTERY") {
            updateSyncState(RealmUpdateManager.getInstance().getSyncState())
        } else if (type.startsWith("UPDATE_TYPE_", true) || type == "TIME_REFRESH_MESSAGE") {
            mPresenter?.setDate(selectedDate)
        }
    }

    /** The date helpers, under the name the page's Java listeners read them by. */
    companion object Helpers {
        @JvmField
        val Companion: DateUtils = DateUtils
    }
}
