/*
 * After Bluetooth (and, depending on the Android version, location) permission is granted, scans
 * for BLE devices with RxAndroidBle and lists each MAC address once. A tapped device, or the
 * device matching scanMacAddress when isRefresh is set, is bound through AppManager while a
 * connecting state shows. The result comes back as a "BLUETOOTH_MESSAGE" EventMessage: success
 * closes the screen, and failure only ends the connecting state. The scan subscription is held in
 * scanDisposable and is disposed before each new scan, before connecting and on destroy.
 */
package com.dradanor.orunningplus.function.connect

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.ParcelUuid
import androidx.recyclerview.widget.LinearLayoutManager
import ble.BleController
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.databinding.ActivityConnectBinding
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.permissionx.guolindev.PermissionX
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanResult
import com.polidea.rxandroidble3.scan.ScanSettings
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import device.DeviceConnection
import event.EventMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timer.DelayTimer

/**
 * Searches for watches and connects the one the user taps. A pull refreshes the list; a scanned
 * MAC address (isRefresh) connects its watch as soon as the scan sees it.
 */
class ConnectActivity : BaseActivity<ActivityConnectBinding>() {
    /** A watch the scan saw, as the list shows it. */
    class BleEntry(val scanResult: ScanResult)

    val mContext: Context get() = this
    /**
     * Raw scan results in arrival order, used to skip MAC addresses already seen.
     */
    val mDevice = ArrayList<ScanResult>()
    /**
     * The adapter's rows, kept in the same order as mDevice.
     */
    val mDevice1 = ArrayList<BleEntry>()
    val mDeviceAdapter = object : BaseQuickAdapter<BleEntry, BaseViewHolder>(R.layout.item_connect_device, mDevice1) {
        override fun convert(helper: BaseViewHolder, item: BleEntry) {
            helper.setText(R.id.tv_device_name, item.scanResult.bleDevice.name ?: "")
            helper.setText(R.id.tv_device_mac, item.scanResult.bleDevice.macAddress)
        }
    }
    /**
     * Shows the connecting state. It is started in connectBleEntry only when not active, and
     * stopped on a connection result, a scan error or destroy.
     */
    val mDeviceConnection = DeviceConnection(1)
    val taskScheduler = DelayTimer(0, 0)
    /**
     * With isRefresh true, the first new result with this address is connected automatically and
     * isRefresh is cleared, so this happens once.
     */
    var scanMacAddress = ""
    var isRefresh = false
    var webResponse: String? = null
    private var scanDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_connect

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.device_connect)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        mBind.rvList.layoutManager = LinearLayoutManager(this)
        mBind.rvList.adapter = mDeviceAdapter
        mDeviceAdapter.setOnItemClickListener(ConnectActivityHandler(this, 0))
        val refreshHandler = ConnectActivityHandler(this, 0)
        mBind.refreshLayout.setOnRefreshListener { refreshHandler.onRefresh(it as SmartRefreshLayout) }
        // Registers for the connection results handled in onGetEvent.
        registerEventBus(this)
    }

    override fun initData() {
        // From Android 12, BLE scanning and connecting need BLUETOOTH_SCAN and BLUETOOTH_CONNECT
        // at runtime; earlier versions need fine location to scan.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // The scan starts only when every permission is granted; otherwise the list stays empty.
        PermissionX.init(this).permissions(permissions)
            .onExplainRequestReason(ConnectActivityHandler(this, 0))
            .request { allGranted, _, _ -> if (allGranted) startScan(0) }
    }

    override fun initInfo() {}

    /** Scans anew; type 1 looks for scanMacAddress. */
    fun startScan(type: Int) {
        // Ends the previous scan, so only one subscription feeds the list.
        scanDisposable?.dispose()
        val settings = ScanSettings.Builder().setScanMode(2).setCallbackType(1).build()
        // An empty filter matches every device. Results are handled on the main thread because the
        // handler changes the lists and the adapter. An error ends the subscription and stops the
        // connecting state.
        scanDisposable = OSportApplication.rxBleClient.scanBleDevices(settings, ScanFilter.Builder().build())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onScanResult(it) }, { mDeviceConnection.stop() })
    }

    private fun onScanResult(result: ScanResult) {
        val address = result.bleDevice.macAddress
        // A device advertises repeatedly; only its first sighting is kept.
        if (mDevice.any { it.bleDevice.macAddress == address }) return
        mDevice.add(result)
        val entry = BleEntry(result)
        mDevice1.add(entry)
        mDeviceAdapter.notifyDataSetChanged()
        // Only an address first seen in this scan run can trigger the automatic connect, because
        // repeats return above.
        if (isRefresh && address == scanMacAddress) {
            isRefresh = false
            connectBleEntry(entry)
        }
    }

    /**
     * The lists are not cleared, so devices seen before stay listed and are not added again.
     */
    fun refreshPair() = startScan(0)

    /**
     * Makes the tapped watch the bound one and connects it: an Oplayer watch when it advertises the
     * GATT service of the app's own protocol, else the stored type, else a veepoo watch.
     */
    fun connectBleEntry(entry: BleEntry) {
        // Stops scanning before connecting.
        scanDisposable?.dispose()
        val info = DeviceManager.instance.getDeviceInfo()
        // gatt is true only when the scan record lists the service UUID. A missing record or UUID
        // list gives null, which == true turns into false.
        val gatt = entry.scanResult.scanRecord?.serviceUuids?.contains(ParcelUuid(BleController.getInstance().bleManager.serviceUuid)) == true
        // Keeps a running connecting state as it is, for example after an automatic connect
        // followed by a tap.
        if (!mDeviceConnection.isActive()) mDeviceConnection.start(this, getString(R.string.device_state_connecting))
        // If gatt is false and the stored deviceType is "", the type becomes "DEVICE_VEEPOO". A
        // non-empty stored type is kept as it is.
        AppManager.instance.bindDevice(BluetoothDeviceInfo(entry.scanResult.bleDevice.name ?: "", entry.scanResult.bleDevice.macAddress,
            0, if (gatt) "DEVICE_OPLAYER" else info.deviceType.ifEmpty { "DEVICE_VEEPOO" }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        if (event.type != "BLUETOOTH_MESSAGE") return
        // "CONNECTION_SUCCESS" closes the screen. Both failure values only stop the connecting
        // state, leaving the list up for another try. Other values are ignored.
        when (event.data) {
            "CONNECTION_SUCCESS" -> {
                mDeviceConnection.stop()
                finish()
            }
            "CONNECTION_FAILED", "CONNECTION_FAILED_RECONNECT" -> mDeviceConnection.stop()
        }
    }

    override fun onDestroy() {
        // Teardown: ends the scan, cancels the timer, stops the connecting state and unregisters
        // before the base onDestroy.
        scanDisposable?.dispose()
        taskScheduler.cancel()
        mDeviceConnection.stop()
        unregisterEventBus(this)
        super.onDestroy()
    }
}
