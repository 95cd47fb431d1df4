/*
 * Lists the watches bound to the app, one row per stored DeviceInfoManageModel. The adapter reads
 * only shown, which showDevices fills from mDevice. Each reload runs MySmartDevicesWriteBlock in a
 * blocking write: on start, after a delete and after each Bluetooth result. Two spinners are in
 * use: loadingDialog for the first load, and myBleDialog, which stays up from a connect tap until
 * a Bluetooth message other than "CONNECTIONNTING" arrives.
 */
package com.dradanor.orunningplus.function.connect

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.DeviceInfoManageModel
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySimpleListBinding
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.CustomProgressDialog
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The watches bound to the app. The current one comes first; a row's button makes that watch the
 * current one and connects it, the slid-open delete button forgets it.
 */
class MySmartDevicesActivity : BaseActivity<ActivitySimpleListBinding>() {
    /**
     * Source list; rows change only after showDevices copies it into shown.
     */
    var mDevice: MutableList<DeviceInfoManageModel> = ArrayList()
    private val shown = ArrayList<DeviceInfoManageModel>()
    /**
     * The adapter keeps shown as its list, so showDevices refills that same list rather than
     * replacing it.
     */
    private val adapter = MySmartDeviceAdapter(shown)
    var loadingDialog: Dialog? = null
    var myBleDialog: Dialog? = null
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a field so onDestroy can remove this same pending runnable.
     */
    val dismissRunnable = Runnable { loadingDialog?.dismiss() }

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.my_smart_devices)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        mBind.tvAction.visibility = View.GONE
        mBind.rvList.layoutManager = LinearLayoutManager(this)
        mBind.rvList.adapter = adapter
        adapter.onDeleteClick = { model ->
            if (model.mac == DeviceManager.instance.getMac()) {
                AppManager.instance.device?.disconnect()
                DeviceManager.reset()
            }
            DatabaseHolder.db.writeBlocking {
                // $0 binds model.mac as a query argument. Every stored entry with that MAC is
                // deleted.
                delete(query(DeviceInfoManageModel::class, "mac == $0", model.mac))
            }
            DatabaseHolder.db.writeBlocking(MySmartDevicesWriteBlock(this))
        }
        adapter.onButtonClick = { model ->
            val info = DatabaseHolder.db.query(DeviceInfoModel::class, "bleAddress == $0", model.mac).first().find()!!
            myBleDialog = CustomProgressDialog(this).also { it.show() }
            AppManager.instance.prepareConnect()
            DeviceManager.instance.saveDeviceInfo(info)
            AppManager.instance.initialize()
            AppManager.instance.device?.connect(info.bleAddress, info.bleName)
        }
        registerEventBus(this)
    }

    override fun initData() {
        loadingDialog = CustomProgressDialog(this).also { it.show() }
        // The dialog goes away after 10 s even when the list never loads.
        mHandler.postDelayed(dismissRunnable, 10000L)
        DatabaseHolder.db.writeBlocking(MySmartDevicesWriteBlock(this))
    }

    /** The bound watches with the current one (model) first, added when it is not stored yet. */
    fun getDevice(list: MutableList<DeviceInfoManageModel>, model: DeviceInfoModel?): MutableList<DeviceInfoManageModel> {
        if (model == null || model.bleAddress.isEmpty()) return list
        val current = list.firstOrNull { it.mac == model.bleAddress } ?: DeviceInfoManageModel().apply {
            mac = model.bleAddress
            name = model.bleName
        }
        list.remove(current)
        list.add(0, current)
        return list
    }

    fun showDevices() {
        shown.clear()
        shown.addAll(mDevice)
        adapter.notifyDataSetChanged()
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    /** The link answered a Connect: the spinner closes and the list shows the current watch first. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // The in-progress value "CONNECTIONNTING" and other event types are skipped. Any other
        // Bluetooth result, success or failure, closes the spinner and reloads the list.
        if (event.type != "BLUETOOTH_MESSAGE" || event.data == "CONNECTIONNTING") return
        myBleDialog?.dismiss()
        DatabaseHolder.db.writeBlocking(MySmartDevicesWriteBlock(this))
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // Removes the pending dismiss and closes the connect dialog, so neither outlives the
        // screen.
        mHandler.removeCallbacks(dismissRunnable)
        myBleDialog?.dismiss()
        super.onDestroy()
    }
}
