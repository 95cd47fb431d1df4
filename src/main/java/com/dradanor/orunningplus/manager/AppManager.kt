package com.dradanor.orunningplus.manager

import android.os.Handler
import android.os.Looper
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.base.ActiveDevice
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.utils.Logger
import com.polidea.rxandroidble3.scan.ScanResult
import com.valbelia.bluetooth.KCTBluetoothManager
import com.valbelia.bluetooth.callback.IConnectListener
import coroutine.CoroutineLauncher
import event.EventMessage
import holder.ThemeHolder
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * The device layer's hub: it picks the vendor device class for the bound watch's type, connects
 * it, keeps the connection state the screens and BleService read (posted as "BLUETOOTH_MESSAGE"),
 * and hands the screens' requests to the current device.
 */
class AppManager {

    /** The vendor device of the bound watch; null until a watch is bound. */
    @JvmField
    var activeDevice: ActiveDevice? = null

    /** The last connection state posted: CONNECTION_SUCCESS, CONNECTIONNTING, CONNECTION_FAILED(_RECONNECT). */
    var connectState = "CONNECTION_FAILED_RECONNECT"
        private set

    /** While true (firmware update), the home screens neither sync nor reconnect. */
    private var shieldHomeData = false
    private var enabled = true
    private var syncing = false
    private var dfuConnected = false

    @JvmField
    var scanSubscription: Disposable? = null
    @JvmField
    var scanDisposable: Disposable? = null
    @JvmField
    var scanTimerDisposable: Disposable? = null
    @JvmField
    val deviceList = ArrayList<ScanResult>()

    var device: ActiveDevice?
        get() = activeDevice
        set(value) { activeDevice = value }
    val mDeviceManager: ActiveDevice? get() = device
    val bleServiceManager: ActiveDevice? get() = device
    val deviceCallback: ActiveDevice? get() = device
    val listener: ActiveDevice? get() = device
    val languageListener: ActiveDevice? get() = device
    val deviceInfo: DeviceInfoModel get() = DeviceManager.instance.getDeviceInfo()

    fun getmDeviceManager() = device
    fun getDeviceManager() = device
    fun currentDevice() = device
    fun getCurrManager() = device

    /** The link itself, for the callers that ask it whether it is up. */
    fun currentConnection() = this
    fun getCurrentDevice() = this

    /** Picks the device class for the bound watch's type, without connecting. */
    fun initialize() {
        device = deviceFor(DeviceManager.instance.getDeviceType())
        Logger.d("AppManager initialize: ${device?.javaClass?.simpleName}")
    }

    fun isConnected(): Boolean = device?.isConnected() == true
    fun isZhMode() = isConnected()
    fun isReady() = isConnected()
    fun isDeviceReady() = isConnected()
    fun getConnectState() = isConnected()
    fun getSyncState() = syncing
    fun isBusy() = shieldHomeData || !enabled
    fun isNotificationEnabled() = isConnected()

    /** The adapter (platform) number of the bound watch. */
    fun getAdapterId(): String? = DeviceManager.instance.getDeviceInfo().platformCode.ifEmpty { null }
    val currentDeviceParameterKey: String get() = getAdapterId() ?: ""

    /** Posts a connection state for the screens and BleService. */
    fun setConnectionStatus(state: String) {
        connectState = state
        if (state == "CONNECTION_SUCCESS") dfuConnected = false
        EventBus.getDefault().post(EventMessage("BLUETOOTH_MESSAGE", state))
    }

    fun updateStatus(state: String) = setConnectionStatus(state)
    fun sendMessage(state: String) = setConnectionStatus(state)
    fun updateConnectionState(state: String) = setConnectionStatus(state)
    fun post(state: String) = setConnectionStatus(state)

    /** A watch in firmware update (DFU) mode has connected. */
    fun onDfuDeviceConnected() {
        dfuConnected = true
        Logger.d("AppManager: DFU watch connected")
    }

    /** Connects the bound watch unless it is connected already or nothing is bound. */
    fun connect(isRepeatedRequest: Boolean) {
        val info = DeviceManager.instance.getDeviceInfo()
        if (!enabled || info.bleAddress.isEmpty()) return
        val current = device?.takeIf { it.deviceType == info.deviceType } ?: deviceFor(info.deviceType).also { device = it }
        if (current == null) {
            Logger.d("AppManager: no device class for type ${info.deviceType}")
            return
        }
        if (current.isConnected()) {
            setConnectionStatus("CONNECTION_SUCCESS")
            return
        }
        Logger.d("AppManager connect ${info.bleAddress} repeated=$isRepeatedRequest")
        setConnectionStatus("CONNECTIONNTING")
        current.connect(info.bleAddress, info.bleName)
    }

    fun checkConnection(isRepeatedRequest: Boolean) = connect(isRepeatedRequest)

    /** Heartbeat: reconnects a dropped watch, or syncs today's data from a connected one. */
    fun execute(isRepeatedRequest: Boolean) {
        if (!isConnected()) connect(isRepeatedRequest) else queryTodayData(Date())
    }

    /** Stops a scan and drops the current link before the user connects another watch. */
    fun prepareConnect() {
        stopScanDevice()
        device?.disconnect()
    }

    /** Binds a watch the user picked: its vendor's device class takes over and connects it. */
    fun bindDevice(info: BluetoothDeviceInfo) {
        device = deviceFor(info.deviceType)
        Handler(Looper.getMainLooper()).post(DeviceBindRunnable(this, info, 0))
    }

    fun stopScanDevice() {
        scanSubscription?.dispose()
        scanSubscription = null
        scanDisposable?.dispose()
        scanTimerDisposable?.dispose()
        finishScan()
    }

    fun finishScan() {
        scanSubscription = null
        Logger.d("AppManager scan finished, ${deviceList.size} found")
    }

    fun setShieldHomeData(shield: Boolean) {
        shieldHomeData = shield
    }

    /** Turns automatic reconnecting on or off (off after the watch was reset). */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled() = enabled
    fun getConfig() = this

    fun syncDeviceSetting(type: Int) = device?.syncDeviceSetting(type)

    /** Asks the connected watch for its records of the day of date. */
    fun queryTodayData(date: Date) {
        val current = device ?: return
        if (shieldHomeData || !current.isConnected()) return
        syncing = true
        try {
            current.queryTodayData(date)
        } finally {
            syncing = false
        }
    }

    fun updateDate(date: Date) = queryTodayData(date)
    fun syncData(date: Date) = queryTodayData(date)
    fun updateData(date: Date) = queryTodayData(date)
    fun refreshData(date: Date) = queryTodayData(date)
    fun loadHomeData(date: Date) = queryTodayData(date)
    fun startUpdate(type: Int) = queryTodayData(Date())

    fun setCurrentDial(dialId: Long) = device?.setCurrentDial(dialId)
    fun updateDialInfo() = device?.updateDialInfo()
    fun syncMusicInfo(title: String, artist: String) = device?.syncMusicInfo(title, artist)
    fun sendAgpsFile(path: String) = device?.sendAgpsFile(path)

    /** Connection events of the KCT SDK's link. */
    fun registerListener(l: IConnectListener?) = KCTBluetoothManager.getInstance().registerListener(l)

    companion object {
        @JvmField
        val instance = AppManager()

        @JvmField
        val themeHolder: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { instance }

        @JvmField
        val appTheme = themeHolder

        /** Debug builds open the test log screen. */
        @JvmField
        var isDebug = false

        @JvmStatic
        fun getInstance() = instance

        /** The device class of each watch type the app binds. */
        @JvmStatic
        fun deviceFor(type: String): ActiveDevice? = when (type) {
            "DEVICE_VEEPOO" -> VeepooManager.instance
            "DEVICE_ZH" -> ZhManager.instance
            "DEVICE_CRP" -> BluetoothManager2.instance
            "DEVICE_FUNDO" -> VeepooWatchDevice.instance
            "DEVICE_POINTER" -> FirmwareUpdateDevice.instance
            "DEVICE_OPLAYER" -> BleDeviceManager.instance
            "DEVICE_FITCLOUD" -> WatchManager.instance
            "DEVICE_MRD" -> BcdTimeDeviceManager.instance
            "DEVICE_YC" -> LogChannels.instance
            "DEVICE_UET" -> GattDeviceManager.instance
            else -> null
        }
    }

    /** A watch the scan saw, kept once per address. */
    fun onScanResult(result: ScanResult) {
        val address = result.bleDevice.macAddress
        if (deviceList.none { it.bleDevice.macAddress == address }) deviceList.add(result)
    }
}
