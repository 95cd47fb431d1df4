package com.dradanor.orunningplus.manager

import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.base.ActiveDevice
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.SpUtils
import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager
import com.jieli.jl_fatfs.model.FatFile
import com.jieli.jl_rcsp.model.base.BaseError
import com.veepoo.protocol.VPOperateManager
import com.veepoo.protocol.listener.base.IBleWriteResponse
import com.veepoo.protocol.listener.base.IConnectResponse
import com.veepoo.protocol.listener.base.INotifyResponse
import com.veepoo.protocol.listener.data.IPwdDataListener
import com.veepoo.protocol.model.datas.Contact
import com.veepoo.protocol.model.datas.HalfHourSportData
import com.veepoo.protocol.model.datas.NightTurnWristeData
import com.veepoo.protocol.model.datas.PersonInfoData
import com.veepoo.protocol.model.datas.SleepData
import com.veepoo.protocol.model.datas.SleepPrecisionData
import com.veepoo.protocol.model.datas.SportModelOriginHeadData
import com.veepoo.protocol.model.datas.TimeData
import com.veepoo.protocol.model.datas.UIDataCustom
import com.veepoo.protocol.model.enums.EDeviceStatus
import com.veepoo.protocol.model.enums.ESex
import com.veepoo.protocol.model.enums.EWatchUIType
import com.veepoo.protocol.model.settings.CustomSettingData
import com.veepoo.protocol.model.settings.ReminderSetting
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The Veepoo watches on the veepoo SDK: the link, the wearer's profile, the day's steps, sleep,
 * heart rate and blood pressure records, contacts and the JieLi watch faces.
 */
class VeepooManager private constructor() : ActiveDevice() {
    override val deviceType: String get() = "DEVICE_VEEPOO"

    val STATE_DISCONNECTED = 0
    val STATE_CONNECTING = 1
    val STATE_CONNECTED = 2

    @JvmField
    var mConnectionState = STATE_DISCONNECTED

    /** When the watch last asked the phone to take a photo (ms). */
    @JvmField
    var lastTime = 0L

    /** The watch's custom watch face layout, once read. */
    @JvmField
    var mUIDataCustom: UIDataCustom? = null

    private var todayQueryLastTime = 0L
    private var jerryFileInitialization = false
    private var deviceAuth = false
    private var idleState = EDeviceStatus.FREE
    private var veepooContactList: MutableList<Contact> = ArrayList()
    private var address = ""

    private val sdk get() = VPOperateManager.getInstance()

    val writeResponse = IBleWriteResponse { code -> if (code != 0) Logger.d("Veepoo write answered $code") }

    private val statusListener = VeepooConnectStatusListener(this)

    override fun isConnected() = mConnectionState == STATE_CONNECTED

    override fun connect(address: String, name: String) {
        this.address = address
        sdk.init(AppContext.getContext())
        sdk.registerConnectStatusListener(address, statusListener)
        sdk.connectDevice(address, IConnectResponse { code, _ ->
            if (code != 0) AppManager.instance.setConnectionStatus("CONNECTION_FAILED_RECONNECT")
        }, INotifyResponse { state ->
            if (state == 0) {
                mConnectionState = STATE_CONNECTED
                // The watch answers the password with its firmware version and device number (the firmware server's platform code).
                sdk.confirmDevicePwd(writeResponse, IPwdDataListener { data -> reportFirmware(data.deviceVersion, data.deviceNumber.toString()) }, CustomSettingListener(),
                    "0000", !SpUtils.getBoolean("IS_12HOURFORMAT", false))
                AppManager.instance.setConnectionStatus("CONNECTION_SUCCESS")
                sdk.settingMusicControlListener(DeviceCallbacks.DEFAULT_CALLBACK)
                saveUserInfo(DeviceManager.instance.getUserInfo())
                queryPower()
                queryTodayData(Date())
            }
        })
    }

    override fun disconnect() = sdk.disconnectWatch(writeResponse)

    override fun saveUserInfo(user: UserInfoModel) {
        val age = if (user.birthday > 0) {
            Calendar.getInstance().get(Calendar.YEAR) - Calendar.getInstance().apply { timeInMillis = user.birthday * 1000 }.get(Calendar.YEAR)
        } else 30
        sdk.syncPersonInfo(writeResponse, PersonInfoListener(),
            PersonInfoData(if (user.gender == 1) ESex.WOMEN else ESex.MAN, user.height.toInt(), user.weight.toInt(), age, user.stepGoal))
    }

    /**
     * Reads what the watch keeps of today and the days before it (sleep, half-hour steps, heart rate and blood
     * pressure), then today's steps so far (whichever day is shown), and its workouts.
     */
    override fun queryTodayData(date: Date) {
        sdk.readSleepData(writeResponse, SleepDataCollector(true, Ref.ObjectRef<MutableList<SleepPrecisionData>?>().apply { element = ArrayList() },
            Ref.ObjectRef<MutableList<SleepData>?>().apply { element = ArrayList() }, this), WATCH_DAYS)
        sdk.readOriginData(writeResponse, VeepooDataListener(this), WATCH_DAYS)
        sdk.readSportStep(writeResponse) { data ->
            BPRepository.saveSportData(Date(), data.step, data.dis.toFloat(), data.kcal.toFloat())
            BPRepository.saveDailySportData(Date(), data.step, data.dis.toFloat(), data.kcal.toFloat())
        }
        sdk.readSportModelOrigin(writeResponse, SportOriginHandler(this))
    }

    /** A day's half-hour steps, filed in their hours, and the day's total, the sum of its hours. */
    fun saveHalfHourSteps(list: List<HalfHourSportData>) {
        for (hour in list.groupBy { it.time.hour }.values)
            BPRepository.recordDaySport(hour[0].time.toDate(), hour.sumOf { it.stepValue }, hour.sumOf { it.disValue }.toFloat(), hour.sumOf { it.calValue }.toFloat())
        val day = list.firstOrNull() ?: return
        BPRepository.recordTotalSport(day.time.toDate(), list.sumOf { it.stepValue }, list.sumOf { it.disValue }.toFloat(), list.sumOf { it.calValue }.toFloat())
    }

    /** The watch's battery: stored with the bound watch and posted as UPDATE_TYPE_BATTERY. */
    override fun queryPower() = sdk.readBattery(writeResponse) { data -> reportBattery(data.batteryPercent) }

    /** Changes the watch's custom settings (24-hour clock, metric units, automatic heart rate) from what it holds now. */
    private fun changeCustomSetting(change: (CustomSettingData) -> CustomSettingData) =
        sdk.readCustomSetting(writeResponse) { now -> sdk.changeCustomSetting(writeResponse, CustomSettingListener(), change(now)) }

    override fun switchTimeType(is12Hour: Boolean) =
        changeCustomSetting { CustomSettingData(!is12Hour, it.isMetricSystem, it.isAutoHeartDetect) }

    override fun findDevice() = sdk.startFindDeviceByPhone(writeResponse)

    /** Sends the stored reminder setting of that kind (1 sedentary, 2 drink water, 3 do not disturb, 4 heart rate). */
    override fun syncDeviceSetting(type: Int) {
        val r = storedReminder(type) ?: return
        val setting = ReminderSetting(r.mOpen, r.startHour, r.startMinute, r.endHour, r.endMinute, r.mInterval)
        when (type) {
            REMIND_SEDENTARY -> sdk.settingLongSeat(writeResponse, setting)
            REMIND_DRINK_WATER -> sdk.settingDrinkWater(writeResponse, setting)
            REMIND_DO_NOT_DISTURB -> sdk.settingNoDisturb(writeResponse, setting)
            REMIND_HEART_RATE -> changeCustomSetting { CustomSettingData(it.is24Hour, it.isMetricSystem, setting.isOpen) }
        }
    }

    /** The built-in watch face picked. */
    override fun setCurrentDial(dialId: Long) = sdk.settingScreenStyle(writeResponse, dialId.toInt())

    /** Raise-to-wake on or off, in the period the watch has for it. */
    override fun editDialActivity(notify: Boolean, isWrist: Boolean) = sdk.readNightTurnWriste(writeResponse) { now ->
        sdk.settingNightTurnWriste(writeResponse, NightTurnWristListener(),
            NightTurnWristeData(isWrist, now.startHour, now.startMinute, now.endHour, now.endMinute))
    }

    private fun TimeData.toDate(): Date = Calendar.getInstance().apply { set(year, month - 1, day, hour, minute, second); set(Calendar.MILLISECOND, 0) }.time

    /** A read of the watch's records ended: the bound watch's "Last synced" time (seconds). */
    fun setTodayQueryLastTime(time: Long) {
        todayQueryLastTime = time
        DatabaseHolder.db.writeBlocking { findLatest(DeviceManager.instance.getDeviceInfo())?.syncDate = time / 1000 }
    }

    /** The watch asked the phone's camera to take a photo. */
    fun remotelyPhotographed() = EventBus.getDefault().post(EventMessage("CAMERA", "TAKE_PHOTO"))

    fun setVeepooContactList(list: MutableList<Contact>) {
        veepooContactList = list
    }

    fun getVeepooContactList(): List<Contact> = veepooContactList

    /** Reads the watch's contacts; they arrive in the contact list. */
    fun requestContacts() {
        sdk.readContact(writeResponse, object : com.veepoo.protocol.listener.data.IContactOptListener {
            override fun onContactOptSuccess(opt: com.veepoo.protocol.model.enums.EContactOpt?, crc: Int) = Unit
            override fun onContactOptFailed(opt: com.veepoo.protocol.model.enums.EContactOpt?) = Unit
            override fun onContactReadSuccess(list: MutableList<Contact>?) {
                setVeepooContactList(list?.toMutableList() ?: ArrayList())
                EventBus.getDefault().post(EventMessage("veepoo_contact_call", veepooContactList))
            }
            override fun onContactReadFailed() = Unit
            override fun onContactReadASSameCRC() = Unit
        })
    }

    /** A sport session the watch recorded with GPS. */
    fun historyGPSSportDataReturn(head: SportModelOriginHeadData) {
        val start = head.startTime.toDate()
        val seconds = (head.stopTime.toDate().time - start.time) / 1000
        BPRepository.recordSport(start, head.sportType, seconds, head.stepCount, head.distance.toFloat(), head.kcal.toInt(),
            0, 0, 0, 0, 0, 0, 0, 0, 0)
    }

    fun setJerryFileInitialization(done: Boolean) {
        jerryFileInitialization = done
    }

    fun isJerryFileInitialization() = jerryFileInitialization

    fun setDeviceAuth(auth: Boolean) {
        deviceAuth = auth
    }

    fun setIdleState(state: EDeviceStatus) {
        idleState = state
    }

    fun getIdleState() = idleState

    /** Reads the JieLi file system (the watch's faces) once the watch passed the authentication. */
    fun getJLFileSystem() {
        JLWatchFaceManager.getInstance().getWatchDialInfo(object : JLWatchFaceManager.OnWatchDialInfoGetListener {
            override fun onGettingWatchDialInfo() = Unit
            override fun onWatchDialInfoGetStart() = Unit
            override fun onWatchDialInfoGetFailed(error: BaseError?) = Logger.d("JieLi dial info failed $error")
            override fun onWatchDialInfoGetComplete() = setJerryFileInitialization(true)
            override fun onWatchDialInfoGetSuccess(systemFiles: MutableList<FatFile>?, serverFiles: MutableList<FatFile>?, picture: FatFile?) {
                EventBus.getDefault().post(EventMessage("veepoo_dial_list", serverFiles.orEmpty().map { it.path }))
            }
        })
    }

    /** A watch face file goes to the watch once its dial list is read (WatchDialInfoListener). */
    override fun sendDialFile(path: String) = JLWatchFaceManager.getInstance().getWatchDialInfo(WatchDialInfoListener(this, java.io.File(path)))

    /** The store's faces for this watch are the ones its JieLi file system lists. */
    fun getMarketDial() = getJLFileSystem()

    /** The picture size of a custom watch face layout. */
    fun getCustomWatchUI(type: EWatchUIType): String = when (type) {
        EWatchUIType.ROUND_240_240 -> "240x240"
        EWatchUIType.SQUARE_240_280 -> "240x280"
        EWatchUIType.SQUARE_320_380 -> "320x380"
    }

    /** Sends a picture as the background of the custom watch face. */
    fun sendWatchFaceBg(size: String, path: String) {
        if (path.isEmpty()) return
        Logger.d("Veepoo watch face background $size $path")
        JLWatchFaceManager.getInstance().transferPicDial(path, object : JLWatchFaceManager.JLTransferPicDialListener {
            override fun onJLTransferPicDialStart() = Unit
            override fun onScaleBGPFileTransferComplete() = Unit
            override fun onBigBGPFileTransferComplete() = Unit
            override fun onTransferPicDialProgress(progress: Int) = EventBus.getDefault().post(EventMessage("DIAL_SEND_PROGRESS", progress))
            override fun onTransferComplete() = EventBus.getDefault().post(EventMessage("DIAL_SEND_END", true))
            override fun onTransferError(code: Int, message: String?) = EventBus.getDefault().post(EventMessage("DIAL_SEND_END", false))
        })
    }

    fun syncMusicPlayStatus(title: String, artist: String, playing: Boolean) =
        Logger.d("Veepoo music: $title - $artist playing=$playing")

    companion object {
        /** The days a veepoo watch keeps its records: today and the two before it. */
        private const val WATCH_DAYS = 3

        @JvmField
        val instance = VeepooManager()

        @JvmStatic
        fun getInstance() = instance

        /** The name the notification service uses for the same watch. */
        @JvmStatic
        fun instance() = instance

        /** Green light (PPG) samples of a measurement, for the measuring screen. */
        @JvmStatic
        fun handleLightData(data: IntArray) = EventBus.getDefault().post(EventMessage("LIGHT_DATA", data))
    }
}
