package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.base.ActiveDevice
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.utils.Logger
import com.polidea.rxandroidble3.RxBleDevice
import com.zhapp.ble.ControlBleTools
import com.zhapp.ble.bean.CommonReminderBean
import com.zhapp.ble.bean.DoNotDisturbModeBean
import com.zhapp.ble.bean.HeartRateMonitorBean
import com.zhapp.ble.bean.WristScreenBean
import com.zhapp.ble.callback.CallBackUtils
import com.zhapp.ble.parsing.ParsingStateManager.SendCmdState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The ZH watches on the zhapp SDK: connect, check that the watch is bound to this phone (binding
 * it when not), then sync its device info, battery and fitness records.
 */
class ZhManager private constructor() : ActiveDevice() {
    override val deviceType: String get() = "DEVICE_ZH"

    /** Where the fitness records are written. */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    var rxBleDevice: RxBleDevice? = null

    private val tools get() = ControlBleTools.getInstance()

    /** A watch the user just picked: it is bound to this phone instead of checked. */
    private var binding = false

    private val deviceCallback = ZhDeviceCallback(this)
    private val bindCallback = ZhBindCallback(this)

    private fun registerCallBacks() {
        CallBackUtils.setBleStateCallBack { state ->
            when (state) {
                ControlBleTools.STATE_CONNECTED -> if (binding) tools.bindDevice() else tools.verifyUserId(UserManager.instance.getUserId())
                ControlBleTools.STATE_CONNECTING -> AppManager.instance.setConnectionStatus("CONNECTIONNTING")
                else -> AppManager.instance.setConnectionStatus("CONNECTION_FAILED_RECONNECT")
            }
        }
        CallBackUtils.setVerifyUserIdCallBack(bindCallback)
        CallBackUtils.setBindDeviceStateCallBack(bindCallback)
        CallBackUtils.setUnbindDeviceCallBack(bindCallback)
        CallBackUtils.setDialDataCallBack(bindCallback)
        CallBackUtils.setDeviceInfoCallBack(deviceCallback)
        CallBackUtils.setSettingMenuCallBack(deviceCallback)
        CallBackUtils.setFitnessDataCallBack(FitnessDataSyncListener(this, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())))
        CallBackUtils.setSportCallBack(ZhSportDataCallback())
    }

    override fun isConnected() = tools.isConnect

    override fun bindBle(info: BluetoothDeviceInfo) {
        binding = true
        super.bindBle(info)
    }

    override fun connect(address: String, name: String) {
        tools.init(AppContext.getContext())
        registerCallBacks()
        rxBleDevice = RxBleDevice { address }
        tools.connect(name, address)
    }

    override fun disconnect() = tools.disconnect()

    /** The watch accepted this phone: the link is up and its records are synced. */
    fun onBound() {
        binding = false
        AppManager.instance.setConnectionStatus("CONNECTION_SUCCESS")
        sync()
    }

    /** Reads the watch's device info, battery and the records since the last sync. */
    fun sync() {
        tools.getDeviceInfo()
        tools.getDeviceBattery()
        tools.getFitnessData()
    }

    override fun syncTime() = sync()

    override fun queryTodayData(date: Date) = tools.getFitnessData()

    override fun queryPower() = tools.getDeviceBattery()

    /** Sends the stored reminder setting of that kind (1 sedentary, 2 drink water, 3 do not disturb, 4 heart rate). */
    override fun syncDeviceSetting(type: Int) {
        val r = storedReminder(type) ?: return
        val reminder = CommonReminderBean().apply {
            isOn = r.mOpen; startHour = r.startHour; startMinute = r.startMinute; endHour = r.endHour; endMinute = r.endMinute; frequency = r.mInterval
        }
        when (type) {
            REMIND_SEDENTARY -> tools.setSedentaryReminder(reminder, null)
            REMIND_DRINK_WATER -> tools.setDrinkWaterReminder(reminder, null)
            REMIND_DO_NOT_DISTURB -> tools.setDoNotDisturbMode(DoNotDisturbModeBean().apply {
                isSwitch = r.mOpen; startHour = r.startHour; startMinute = r.startMinute; endHour = r.endHour; endMinute = r.endMinute
            }) { state -> if (state == SendCmdState.SUCCEED) DoNotDisturbSendTask(type, if (r.mOpen) 1 else 0).run() }
            REMIND_HEART_RATE -> tools.setHeartRateMonitor(HeartRateMonitorBean().apply { mode = if (r.mOpen) 1 else 0; frequency = r.mInterval }, null)
        }
    }

    /** Raise-to-wake: all day, or off (mode 2, as the watch's report is read). */
    override fun editDialActivity(notify: Boolean, isWrist: Boolean) =
        tools.setWristScreen(WristScreenBean().apply { timingMode = if (isWrist) 1 else 2 }) { state ->
            if (state == SendCmdState.SUCCEED) WristScreenSendTask(isWrist).run()
        }

    override fun SendWeather2Device(city: String, temp: Int, maxTemp: Int, minTemp: Int, weatherCode: Int, forecast: List<*>) =
        tools.sendWeather(city, temp, maxTemp, minTemp, weatherCode,
            forecast.filterIsInstance<com.dradanor.db.model.LocalWeatherModel>().map { intArrayOf(it.maxTemp.toInt(), it.minTemp.toInt(), it.weatherType) }, null)

    /** The zhapp SDK of these watches has no AGPS transfer. */
    fun syncAgps() = Logger.d("ZHManager: no AGPS file to send")

    companion object {
        @JvmField
        val instance = ZhManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
