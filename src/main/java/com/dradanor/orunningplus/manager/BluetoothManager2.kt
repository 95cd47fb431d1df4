package com.dradanor.orunningplus.manager

import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.CRPBleDevice
import com.crrepa.ble.conn.bean.CRPContactInfo
import com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo
import com.crrepa.ble.conn.bean.CRPWatchFaceDetailsRequestInfo
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener
import com.crrepa.ble.conn.type.CRPCategoryHistoryDay
import com.crrepa.ble.conn.type.CRPWatchFaceStoreType
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.base.ActiveDevice
import coroutine.CoroutineLauncher
import holder.ThemeHolder
import java.util.Date

/** The CRP watches on the crrepa SDK: the connection, its records, settings and watch faces. */
class BluetoothManager2 private constructor() : ActiveDevice() {
    override val deviceType: String get() = "DEVICE_CRP"

    @JvmField
    var bleConnection: CRPBleConnection? = null

    private var bleDevice: CRPBleDevice? = null

    /** The watch face the watch shows (JieLi store id). */
    @JvmField
    var watchFaceId = 0

    /** The watch face picked in the store, and what the store requests need to know of the watch. */
    @JvmField
    var selectedFaceId = 0
    @JvmField
    var firmwareVersion = ""
    @JvmField
    var maxSize = 0
    @JvmField
    var apiVersion = 0
    @JvmField
    var feature = 0

    /** The watch's number of the sport the user starts. */
    var movementType = 0

    val connection: CRPBleConnection? get() = bleConnection

    private val stateListener = CRPBleConnectionStateListener { state ->
        when (state) {
            CRPBleConnectionStateListener.STATE_CONNECTED -> {
                AppManager.instance.setConnectionStatus("CONNECTION_SUCCESS")
                queryTodayData(Date())
            }
            CRPBleConnectionStateListener.STATE_CONNECTING -> AppManager.instance.setConnectionStatus("CONNECTIONNTING")
            else -> AppManager.instance.setConnectionStatus("CONNECTION_FAILED_RECONNECT")
        }
    }

    override fun isConnected() = bleDevice?.isConnected == true

    override fun connect(address: String, name: String) {
        val device = CRPBleClient.create(AppContext.getContext()).getBleDevice(address) ?: return
        bleDevice = device
        firmwareVersion = getDeviceInfo().version
        val conn = device.connect()
        bleConnection = conn
        conn.setConnectionStateListener(stateListener)
        conn.setSleepChangeListener(SleepChangeHandler(this))
    }

    override fun disconnect() {
        bleDevice?.disconnect()
    }

    override fun queryTodayData(date: Date) {
        val conn = bleConnection ?: return
        conn.syncSleep()
        conn.queryStepsCategory(CRPCategoryHistoryDay.TODAY)
    }

    /** Sends the stored reminder setting of that kind (1 sedentary, 2 drink water, 3 do not disturb); heart rate is not among them. */
    override fun syncDeviceSetting(type: Int) {
        val conn = bleConnection ?: return
        val r = storedReminder(type) ?: return
        val minutes = r.endHour * 60 + r.endMinute - r.startHour * 60 - r.startMinute
        when (type) {
            REMIND_SEDENTARY -> conn.sendSedentaryReminderPeriod(CRPSedentaryReminderPeriodInfo(r.mInterval, r.mThreshold, r.startHour, r.endHour))
            REMIND_DRINK_WATER -> conn.sendDrinkWaterPeriod(CRPDrinkWaterPeriodInfo(r.mOpen, r.startHour, r.startMinute,
                if (r.mInterval > 0) minutes / r.mInterval + 1 else 0, r.mInterval, 0))
            REMIND_DO_NOT_DISTURB -> conn.sendPeriodTime(PERIOD_DO_NOT_DISTURB, CRPPeriodTimeInfo(r.startHour, r.startMinute, r.endHour, r.endMinute))
            else -> unsupported("syncDeviceSetting $type")
        }
    }

    /** Loads a page of the watch face store; the face found is posted as "dial_new_crp_list_return". */
    fun loadPage(page: Int) {
        val request = CRPWatchFaceDetailsRequestInfo(CRPWatchFaceStoreType.JIELI, page).apply {
            setFirmwareVersion(firmwareVersion); setMaxSize(maxSize); setApiVersion(apiVersion); setFeature(feature)
        }
        bleConnection?.queryWatchFaceDetail(request, WatchFaceDetailsListener())
    }

    /** A watch face file goes to the watch; WatchFaceTransListener reports its progress and end. */
    override fun sendDialFile(path: String) {
        bleConnection?.sendWatchFace(java.io.File(path), WatchFaceTransListener(this))
    }

    override fun setCurrentDial(dialId: Long) {
        watchFaceId = dialId.toInt()
        bleConnection?.sendJieliWatchFaceId(watchFaceId, true)
    }

    /** Starts on the watch the sport the user started in the app. */
    fun startMovement() {
        bleConnection?.startMovement(movementType)
    }

    /** The phone book for the watch, sent as a file; its progress is logged by [DeviceCallbacks.CONTACTS_CALLBACK]. */
    override fun syncContacts(contacts: List<com.dradanor.db.model.ContactModel>) {
        bleConnection?.sendContacts(contacts.mapIndexed { i, c -> CRPContactInfo(i, c.name, c.phone) }, DeviceCallbacks.CONTACTS_CALLBACK)
    }

    fun updateMusicInfo(title: String, artist: String) = syncMusicInfo(title, artist)

    companion object {
        /** The watch's number of its do-not-disturb period. */
        const val PERIOD_DO_NOT_DISTURB = 1

        @JvmField
        val instance = BluetoothManager2()

        @JvmField
        val instanceHolder: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { instance }

        @JvmStatic
        fun getInstance() = instance
    }
}
